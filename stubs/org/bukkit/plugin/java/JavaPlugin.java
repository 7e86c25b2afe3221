// Stand-in for a Bukkit server's Java plug-in: config.yml in its data folder, its defaults from the config.yml on the classpath.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	
	private File configFile;
	private FileConfiguration config;
	
	/**
	 * Called by the server before onEnable.
	 */
	public void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}
	
	public void onEnable() {}
	
	public void onDisable() {}
	
	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}
	
	public void reloadConfig() {
		try {
			config = new FileConfiguration(configFile, getClass().getResourceAsStream("/config.yml"));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
