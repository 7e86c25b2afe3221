// Stand-in for a Bukkit server's listener type, whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
