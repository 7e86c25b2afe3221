// Stand-in for a Bukkit server's enchantments: a few of them, by name.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DURABILITY, DIG_SPEED, FIRE_ASPECT, KNOCKBACK, LOOT_BONUS_BLOCKS, PROTECTION_ENVIRONMENTAL;
	
	/**
	 * Returns null for a name that no enchantment has.
	 */
	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name))
				return enchantment;
		}
		return null;
	}
	
	public String getName() {
		return name();
	}
}
