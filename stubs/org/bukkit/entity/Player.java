// Stand-in for a Bukkit server's player: what the server would show them is printed as "[NAME] TEXT".
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender {
	
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private Location location;
	private ItemStack hand;
	private Inventory openInventory;
	
	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		for (String permission : permissions)
			this.permissions.add(permission.toLowerCase());
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * True for what the player was granted only, in any case.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase());
	}
	
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	
	/**
	 * A line starting with "/" runs that command as the player.
	 */
	public void chat(String message) {
		if (message.startsWith("/"))
			Bukkit.dispatchCommand(this, message.substring(1));
		else
			System.out.println("<" + name + "> " + message);
	}
	
	/**
	 * Null while the hand is empty.
	 */
	public ItemStack getItemInHand() {
		return hand;
	}
	
	public void setItemInHand(ItemStack item) {
		hand = item;
	}
	
	public World getWorld() {
		return location.getWorld();
	}
	
	public Location getLocation() {
		return location;
	}
	
	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " teleported to " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch());
		return true;
	}
	
	/**
	 * Prints the title, then a line for each filled slot.
	 */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(name + " opened " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				System.out.println("  " + slot + " " + item.getTypeId() + ":" + item.getDurability() + " " + meta.getDisplayName() + " " + meta.getLore() + " " + meta.getEnchants());
			}
		}
	}
	
	public Inventory getOpenInventory() {
		return openInventory;
	}
}
