// Stand-in for a Bukkit server's command.
package org.bukkit.command;

public abstract class Command {
	
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
