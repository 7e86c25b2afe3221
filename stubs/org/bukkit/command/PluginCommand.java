// Stand-in for a Bukkit server's command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
	
	private final String usage;
	private CommandExecutor executor;
	
	public PluginCommand(String usage) {
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	/**
	 * When the executor answers false, the usage goes to the sender with the label used.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args))
			return true;
		if (usage != null)
			sender.sendMessage(usage.replace("<command>", label));
		return false;
	}
}
