/*
 * Turns the warps in the "Warps" config section into menu items and shows them in a chest menu.
 * Clicking one of those items teleports the player. Each item carries its warp's name, optional
 * permission and target location as string NBT tags, so the click handler reads everything from
 * the clicked item rather than from the config. setup fills the shared static warps map before it
 * registers the handlers, and openGUI reads that map. The title prefix set in openGUI is how both
 * event handlers recognise the menu.
 */
package com.ixritro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;

public class Listeners implements Listener {
	
	/**
	 * Keyed by the warp's config key. Being a HashMap, openGUI fills slots in the map's iteration
	 * order, not in config order.
	 */
	public static HashMap<String,ItemStack> warps = new HashMap<>();
	
	public static void setup() {
		Listeners.loadWarps();
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new Listeners(), Main.getPlugin());
	}
	
	public static void loadWarps() {
		// Clearing first means a reload drops warps that were removed from the config.
		warps.clear();
		FileConfiguration config = Main.getConfiguration();
		// getKeys(false) returns only the direct children of Warps, one per warp name.
		for(String name : config.getConfigurationSection("Warps").getKeys(false)) {
			ConfigurationSection section = config.getConfigurationSection("Warps."+name);
			// An unparsable or unknown ID skips the whole warp, so it never appears in the menu.
			ItemStack item = Utils.toItemStack(section.getString("GUI.ID"));
			if (item == null) {
				Bukkit.getConsoleSender().sendMessage("§4["+Main.PLUGIN_NAME+"] Invalid item ID in '"+name+"'!");
				continue;
			}
			ItemMeta meta = item.getItemMeta();
			// Replaces '&' with '§' so config text can use colour codes.
			meta.setDisplayName(section.getString("GUI.DisplayName").replaceAll("&", "§"));
			List<String> lore = new ArrayList<>();
			for(String line : section.getStringList("GUI.Lore")) {
				lore.add(line.replaceAll("&", "§"));
			}
			for(String enchant : section.getStringList("GUI.Enchantments")) {
				// Entries take the form NAME:LEVEL, so "DAMAGE_ALL:5" adds that enchantment at
				// level 5, and true allows levels above the normal maximum. Entries with no colon,
				// an unknown name or a non-numeric level fall through to the console warning,
				// while valid ones skip it with continue.
				if (enchant.contains(":")) {
					String[] parts = enchant.split(":");
					if(Enchantment.getByName(parts[0])!= null) {
						try {
							int level = Integer.parseInt(parts[1]);
							meta.addEnchant(Enchantment.getByName(parts[0]), level, true);
							continue;
						} 
						catch (NumberFormatException ignored) {}
					}
				}
				Bukkit.getConsoleSender().sendMessage("§4["+Main.PLUGIN_NAME+"] Invalid enchantment in '"+name+"'!");
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
			// addNBTData returns a new stack, so each result must be reassigned or the tag is
			// lost.
			item = Utils.addNBTData(item, "Warp", name);
			if (section.getString("Permissions") != null)
				item = Utils.addNBTData(item, "Permissions", section.getString("Permissions"));
			// Numbers are stored as text, so 0.0 becomes "0.0", and they are parsed back when the
			// item is clicked.
			item = Utils.addNBTData(item, "Pitch", String.valueOf(section.getDouble("Location.Pitch")));
			item = Utils.addNBTData(item, "Yaw", String.valueOf(section.getDouble("Location.Yaw")));
			item = Utils.addNBTData(item, "X", String.valueOf(section.getDouble("Location.X")));
			item = Utils.addNBTData(item, "Y", String.valueOf(section.getDouble("Location.Y")));
			item = Utils.addNBTData(item, "Z", String.valueOf(section.getDouble("Location.Z")));
			item = Utils.addNBTData(item, "World", String.valueOf(section.getString("Location.World")));
			warps.put(name, item);
		}
	}
	
	public static void openGUI(Player player) {
		FileConfiguration config = Main.getConfiguration();
		// Rows is multiplied by 9 to give the chest size, so 3 rows gives 27 slots. The fixed
		// prefix on the title marks this inventory for the event handlers.
		Inventory inv = Bukkit.createInventory(null, config.getInt("Settings.GUI.Rows")*9, "§s§_§r"+config.getString("Settings.GUI.Title").replaceAll("&", "§"));
		// A WarpSlots value of "10,12,14" gives {10,12,14}, and the n-th displayed warp goes into
		// slots[n]. A non-numeric entry throws an IllegalArgumentException.
		int[] slots = Utils.stringToIntArray(config.getString("Settings.GUI.WarpSlots").split(","));
		int i = 0;
		for (ItemStack item : warps.values()) {
			// Stops once the slot list is used up or a slot lies beyond the inventory, leaving the
			// remaining warps unshown.
			if (i >= slots.length || slots[i] >= inv.getSize())
				break;
			//Check if they have permissions and if configured to do so if not don't display the item.
			if (Utils.hasNBTDataKey(item, "Permissions") && !Main.getConfiguration().getBoolean("Settings.DisplayNonPermissionWarps")) {
				String perm = Utils.getNBTDataString(item, "Permissions");
				// A hidden warp does not advance i, so the next warp takes its slot.
				if (perm.isEmpty() || !player.hasPermission(perm))
					continue;
			}
			inv.setItem(slots[i], item);
			i++;
		}
		player.openInventory(inv);
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event) {
		if(event.getInventory().getTitle().startsWith("§s§_§r")) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInventoryInteractEvent(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		ItemStack item = event.getCurrentItem();
		// A raw slot below the inventory size means the click landed in the menu itself, not in
		// the player's own inventory beneath it.
		if (event.getInventory().getTitle().startsWith("§s§_§r") && event.getSlotType() != InventoryType.SlotType.OUTSIDE && event.getRawSlot() <= event.getInventory().getSize()-1) {
			event.setCancelled(true);
			if (Utils.hasNBTDataKey(item, "Warp") && !(item.getType().equals(Material.AIR) && event.getRawSlot() <= event.getInventory().getSize())) {
				String perm = Utils.getNBTDataString(item, "Permissions");
				// Warps with no Permissions tag return null here, and anyone may use them.
				if(perm != null && !perm.isEmpty() && !player.hasPermission(perm)) {
					player.sendMessage("§cSorry but you do not have the permissions to warp here!");
				}
				else {
					player.sendMessage("§aWarping to warp '"+Utils.getNBTDataString(item, "Warp")+"'!");
					// Yaw and pitch are parsed as floats because Location takes floats for them,
					// and the world is looked up by its stored name.
					player.teleport(new Location(Bukkit.getWorld(Utils.getNBTDataString(item, "World")), Double.parseDouble(Utils.getNBTDataString(item, "X")), Double.parseDouble(Utils.getNBTDataString(item, "Y")), Double.parseDouble(Utils.getNBTDataString(item, "Z")), Float.parseFloat(Utils.getNBTDataString(item, "Yaw")), Float.parseFloat(Utils.getNBTDataString(item, "Pitch"))));
				}
			}
		}
		else if(event.isShiftClick()) {
			// Runs for every other click, including in inventories not opened by openGUI, and
			// cancels shift-clicks there.
			event.setCancelled(true);
		}
	}
}
