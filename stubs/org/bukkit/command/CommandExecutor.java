// Stand-in for a Bukkit server's command executor, which a plug-in sets on its command.
package org.bukkit.command;

public interface CommandExecutor {
	
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
