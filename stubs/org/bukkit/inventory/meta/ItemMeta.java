// Stand-in for a Bukkit server's item meta: display name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
	
	private String displayName;
	private List<String> lore = new ArrayList<>();
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	
	public boolean hasDisplayName() {
		return displayName != null;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String name) {
		displayName = name;
	}
	
	public boolean hasLore() {
		return !lore.isEmpty();
	}
	
	public List<String> getLore() {
		return new ArrayList<>(lore);
	}
	
	public void setLore(List<String> lore) {
		this.lore = lore == null ? new ArrayList<>() : new ArrayList<>(lore);
	}
	
	/**
	 * No level restriction is kept here, so every level is taken.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
		// Gives true even when the enchantment already had this level, unlike Bukkit, whose
		// addEnchant reports whether the meta changed.
		return true;
	}
	
	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(enchants);
	}
	
	public ItemMeta clone() {
		try {
			ItemMeta meta = (ItemMeta) super.clone();
			meta.enchants = new LinkedHashMap<>(enchants);
			return meta;
		}
		catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
