// Stand-in for the server's start: loads the plug-in that plugin.yml names as a Bukkit server would,
// then takes a line at a time from standard input (see README.md) and prints what a person would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Launcher {
	
	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
			run(line);
		plugin.onDisable();
	}
	
	/**
	 * Starts a fresh server with the world "world" and enables the plug-in, its data folder
	 * under pluginsFolder.
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(File pluginsFolder) throws Exception {
		Bukkit.pluginManager = new PluginManager();
		Bukkit.commands.clear();
		Bukkit.players.clear();
		Bukkit.worlds.put("world", new World("world"));
		Map<String, Object> description;
		try (InputStream in = Launcher.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, name));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
			PluginCommand command = new PluginCommand((String) entry.getValue().get("usage"));
			// Only the bare name and its aliases are registered, while a Bukkit server also
			// registers each command under the plug-in's name as a prefix, as in name:command.
			Bukkit.commands.put(entry.getKey().toLowerCase(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", Collections.emptyList()))
				Bukkit.commands.put(alias.toString().toLowerCase(), command);
		}
		Bukkit.pluginManager.addPlugin(name, plugin);
		// Bukkit calls onLoad before onEnable, while this launcher calls only onEnable.
		plugin.onEnable();
		return plugin;
	}
	
	/**
	 * One line of input: a player's join, hold, chat, click or drag, else a console command.
	 */
	public static void run(String line) {
		String[] words = line.trim().split(" +");
		Player player = Bukkit.players.get(words[0]);
		String action = player != null && words.length > 1 ? words[1] : "";
		if (words[0].equals("join") && words.length >= 5) {
			Location location = new Location(Bukkit.getWorld("world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0);
			Bukkit.players.put(words[1], new Player(words[1], location, Arrays.asList(words).subList(5, words.length)));
		}
		else if (action.equals("hold")) {
			ItemStack item = null;
			if (words.length > 2) {
				String[] id = words[2].split(":");
				item = new ItemStack(Material.getMaterial(Integer.parseInt(id[0])), 1, id.length > 1 ? Short.parseShort(id[1]) : 0);
				if (words.length > 3) {
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
					item.setItemMeta(meta);
				}
			}
			player.setItemInHand(item);
		}
		else if (action.equals("chat") && words.length > 2) {
			player.chat(String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
		}
		else if ((action.equals("click") && words.length > 2 || action.equals("drag")) && player.getOpenInventory() != null) {
			Inventory inventory = player.getOpenInventory();
			boolean cancelled;
			if (action.equals("click")) {
				InventoryClickEvent event = new InventoryClickEvent(player, inventory, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
				Bukkit.pluginManager.callEvent(event);
				cancelled = event.isCancelled();
			}
			else {
				InventoryDragEvent event = new InventoryDragEvent(inventory);
				Bukkit.pluginManager.callEvent(event);
				cancelled = event.isCancelled();
			}
			if (cancelled)
				System.out.println("cancelled");
		}
		else if (!words[0].isEmpty()) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
		}
	}
}
