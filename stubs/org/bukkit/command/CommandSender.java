// Stand-in for a Bukkit server's command sender: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	
	void sendMessage(String message);
}
