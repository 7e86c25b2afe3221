// Stand-in for a Bukkit server's item stack: a type, an amount, a data value and the item's meta.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	
	private final Material type;
	private final int amount;
	private final short durability;
	private ItemMeta meta;
	
	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}
	
	protected ItemStack(ItemStack item) {
		this(item.type, item.amount, item.durability);
		setItemMeta(item.meta);
	}
	
	public Material getType() {
		return type;
	}
	
	public int getTypeId() {
		return type.getId();
	}
	
	public short getDurability() {
		return durability;
	}
	
	public boolean hasItemMeta() {
		return meta != null;
	}
	
	/**
	 * A copy: changes reach the item through setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}
	
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
	}
	
	public Map<Enchantment, Integer> getEnchantments() {
		return getItemMeta().getEnchants();
	}
	
	public int getEnchantmentLevel(Enchantment enchantment) {
		Integer level = getEnchantments().get(enchantment);
		return level == null ? 0 : level;
	}
}
