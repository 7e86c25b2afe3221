/*
 * Helpers that check a permission with a denial message, parse item IDs and slot lists, and read
 * and write string NBT tags by converting between Bukkit and server item stacks.
 */
package com.ixritro;

import net.minecraft.server.v1_9_R2.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {

	/**
	 * Returns true without any message, and messages the player only on denial.
	 */
	public static boolean hasPermission(Player player, String perm) {
		if (player.hasPermission(perm))
			return true;
		player.sendMessage("§cSorry but you do not have the permissions to do this!");
		return false;
	}
	
	/**
	 * Accepts "id" or "id:data", e.g. "276:0" gives id 276 with data 0, and "276" gives data 0.
	 * Returns null when a part is not a number or no material has the id.
	 */
	public static ItemStack toItemStack(String string) {
		int id = 0;
		int data = 0; 
		if(string.contains(":")) { //With data value
			String[] parts = string.split(":");
			// "276:" splits into a single part because trailing empty strings are dropped, so it
			// returns null.
			if(parts.length < 2)
				return null; //Invalid
			try {
				id = Integer.valueOf(parts[0]);
				data = Integer.valueOf(parts[1]);
			}
			catch(NumberFormatException e) {
				return null;
			}
		}
		else { //Without data value
			try {
				id = Integer.valueOf(string);
			}
			catch(NumberFormatException e) {
				return null;
			}
		}
		// The data value is cast to short, so large values wrap, for example 70000 becomes 4464.
		return Material.getMaterial(id) == null ? null : new ItemStack(Material.getMaterial(id), 1, (short) data);
	}
	
	public static int[] stringToIntArray(String arr[]) {
		// i counts the entries parsed so far, so the error reports the failing index. " 12" with a
		// space fails parseInt.
		int[] intarray = new int[arr.length];
		int i = 0;
		for (String value : arr) {
			try {
				intarray[i] = Integer.parseInt(value);
				++i;
			}
			catch (NumberFormatException e) {
				throw new IllegalArgumentException("Not a number: "+value+" at index "+i, e);
			}
		}
		return intarray;
	}
	
	public static ItemStack addNBTData(ItemStack item,String key, String value) {
		net.minecraft.server.v1_9_R2.ItemStack itemstack = CraftItemStack.asNMSCopy(item);
		NBTTagCompound comp = itemstack.getTag();
		// Items without any tags get a fresh compound before the key is set.
		if(comp == null) comp = new NBTTagCompound();
		comp.setString(key, value);		
		itemstack.setTag(comp);
		
		// Returns a converted stack, not the argument, so callers must use the result.
		return CraftItemStack.asBukkitCopy(itemstack);
	}
	
	public static boolean hasNBTDataKey(ItemStack item, String key) {
		net.minecraft.server.v1_9_R2.ItemStack itemstack = CraftItemStack.asNMSCopy(item);
		// Returns false when the conversion gives null or the stack has no tags.
		if(itemstack != null && itemstack.hasTag())
			return itemstack.getTag().hasKey(key);
		return false;
	}
	
	public static String getNBTDataString(ItemStack item, String key) {
		net.minecraft.server.v1_9_R2.ItemStack itemstack = CraftItemStack.asNMSCopy(item);
		if(itemstack != null && itemstack.hasTag() && itemstack.getTag().hasKey(key))
			return itemstack.getTag().getString(key);
		// Returns null for a missing key, which the click handler checks before reading the
		// permission.
		return null;
	}
}
