// Stand-in for a Bukkit server's event of a click in an open inventory. Raw slots below the
// inventory's size are its own, higher ones the player's, and -999 lies outside the window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	
	private final Player whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private final boolean shiftClick;
	private boolean cancelled;
	
	public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, boolean shiftClick) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.shiftClick = shiftClick;
	}
	
	public Player getWhoClicked() {
		return whoClicked;
	}
	
	/**
	 * The player's own items are not kept, so a click there finds none.
	 */
	public ItemStack getCurrentItem() {
		return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null;
	}
	
	public Inventory getInventory() {
		return inventory;
	}
	
	public InventoryType.SlotType getSlotType() {
		return rawSlot == -999 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER;
	}
	
	public int getRawSlot() {
		return rawSlot;
	}
	
	public boolean isShiftClick() {
		return shiftClick;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
