/*
 * Plugin entry point. On enable it seeds a default warp into an empty config and saves it, binds
 * the command, loads warps and registers the listeners, then starts metrics. The static helpers
 * find the plugin through the plugin manager by name, so they work only once it is loaded under
 * PLUGIN_NAME.
 */
package com.ixritro;

import com.ixritro.commandhandler.CommandHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Used to look up the plugin instance and as the prefix in console messages.
	 */
	public static String PLUGIN_NAME = "IxriTro";
	
	public void onEnable() {
		// Must run before Listeners.setup so that loadWarps finds a Warps section.
		Main.processConfig();
		CommandHandler.setupCommands();
		Listeners.setup();
		try {
			Metrics metrics = new Metrics(this);
		    metrics.start();
		} 
		catch (IOException e) {
		    // A metrics failure is only logged, and enabling continues.
		    e.printStackTrace();
		}
		
	}
	
	public void onDisable() {}
	
	public static void processConfig() {
		FileConfiguration config = Main.getConfiguration();
		config.options().copyDefaults(true);
		//Add the default warp if no warps are configured
		if(config.getConfigurationSection("Warps") == null || config.getConfigurationSection("Warps").getKeys(false).size() == 0) {
			HashMap<String,Object> defaults = Main.getDefaultWarp();
			for(Map.Entry<String,Object> entry : defaults.entrySet()) {
				// Only missing paths are written, so existing user values are kept.
				if(!config.contains(entry.getKey())) {
					config.set(entry.getKey(), entry.getValue());
				}
			}	
		}
		Main.saveConfiguration();
	}
	
	public static HashMap<String,Object> getDefaultWarp(){
		HashMap<String,Object> defaults = new HashMap<>();
		defaults.put("Warps", null);
		defaults.put("Warps.Spawn", null);
		defaults.put("Warps.Spawn.Permissions", "IxriTro.warp.spawn");
		defaults.put("Warps.Spawn.Location", null);
		defaults.put("Warps.Spawn.Location.World", "world");
		defaults.put("Warps.Spawn.Location.X", 0.0);
		defaults.put("Warps.Spawn.Location.Y", 0.0);
		defaults.put("Warps.Spawn.Location.Z", 0.0);
		// Stored as floats, although loadWarps reads them back with getDouble.
		defaults.put("Warps.Spawn.Location.Pitch", 0.0f);
		defaults.put("Warps.Spawn.Location.Yaw", 0.0f);
		defaults.put("Warps.Spawn.GUI", null);
		// Parsed by toItemStack as id 276 with data 0.
		defaults.put("Warps.Spawn.GUI.ID", "276:0");
		defaults.put("Warps.Spawn.GUI.DisplayName", "&aSpawn");
		List<String> lore = new ArrayList<>();
		lore.add("&8Right-Click to teleport");
		defaults.put("Warps.Spawn.GUI.Lore", lore);
		List<String> enchantments = new ArrayList<>();
		// Uses the NAME:LEVEL form that loadWarps expects.
		enchantments.add("DAMAGE_ALL:5");
		defaults.put("Warps.Spawn.GUI.Enchantments", enchantments);
		return defaults;
	}
	
	
	public static Plugin getPlugin() {
		return Bukkit.getPluginManager().getPlugin(PLUGIN_NAME);
	}
	
	public static FileConfiguration getConfiguration() {
		return Main.getPlugin().getConfig();
	}
	
	public static void saveConfiguration() {
		Main.getPlugin().saveConfig();
	}
}
