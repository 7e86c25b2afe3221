// Stand-in for the Bukkit server's copies between its item stacks and the Minecraft server's; a
// tag set on a copy comes back from the Bukkit copy made of it.
package org.bukkit.craftbukkit.v1_9_R2.inventory;

import net.minecraft.server.v1_9_R2.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
	
	private final NBTTagCompound tag;
	
	private CraftItemStack(ItemStack item, NBTTagCompound tag) {
		super(item);
		this.tag = tag == null ? null : new NBTTagCompound(tag);
	}
	
	/**
	 * Null for null or AIR.
	 */
	public static net.minecraft.server.v1_9_R2.ItemStack asNMSCopy(ItemStack item) {
		if (item == null || item.getType() == Material.AIR)
			return null;
		NBTTagCompound tag = item instanceof CraftItemStack ? ((CraftItemStack) item).tag : null;
		return new net.minecraft.server.v1_9_R2.ItemStack(new CraftItemStack(item, null), tag == null ? null : new NBTTagCompound(tag));
	}
	
	public static ItemStack asBukkitCopy(net.minecraft.server.v1_9_R2.ItemStack item) {
		return new CraftItemStack(item.item, item.getTag());
	}
}
