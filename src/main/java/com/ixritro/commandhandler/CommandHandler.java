/*
 * Binds the plugin's "ixritro" command to an IxriTroCommand executor.
 */
package com.ixritro.commandhandler;

import com.ixritro.commandhandler.commands.IxriTroCommand;

import org.bukkit.Bukkit;

public class CommandHandler {
	
	public static void setupCommands() {
		Bukkit.getPluginCommand("ixritro").setExecutor(new IxriTroCommand());
	}
}
