// Stand-in for a Bukkit server's inventory types: only the kinds of slot a click may land on.
package org.bukkit.event.inventory;

public final class InventoryType {
	
	public enum SlotType {
		CONTAINER, OUTSIDE
	}
	
	private InventoryType() {}
}
