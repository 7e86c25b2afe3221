// Stand-in for a Bukkit server's item types: a few of them, by their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), WOOD(5), DIAMOND_SWORD(276), COMPASS(345), ENDER_PEARL(368);
	
	private final int id;
	
	Material(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Returns null for an id that no type has.
	 */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id)
				return material;
		}
		return null;
	}
}
