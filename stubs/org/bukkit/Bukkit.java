// Stand-in for the Bukkit server's static entry points, over the worlds, players and commands that the Launcher sets up.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	
	static PluginManager pluginManager = new PluginManager();
	/** Keyed by each command's name and aliases, in lower case. */
	static final Map<String, PluginCommand> commands = new HashMap<>();
	static final Map<String, World> worlds = new HashMap<>();
	static final Map<String, Player> players = new HashMap<>();
	private static final CommandSender console = message -> System.out.println(message);
	
	private Bukkit() {}
	
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
	
	public static CommandSender getConsoleSender() {
		return console;
	}
	
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}
	
	public static World getWorld(String name) {
		return worlds.get(name);
	}
	
	public static Player getPlayerExact(String name) {
		return players.get(name);
	}
	
	/**
	 * The first word is a command's name or alias, the rest its arguments.
	 */
	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
