// Stand-in for a Bukkit server's plug-in type.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	
	FileConfiguration getConfig();
	
	void saveConfig();
	
	void reloadConfig();
}
