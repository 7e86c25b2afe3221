// Stand-in for the Minecraft server's NBT compound tag: string values by key.
package net.minecraft.server.v1_9_R2;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
	
	private final Map<String, String> values = new HashMap<>();
	
	public NBTTagCompound() {}
	
	public NBTTagCompound(NBTTagCompound tag) {
		values.putAll(tag.values);
	}
	
	public void setString(String key, String value) {
		values.put(key, value);
	}
	
	/**
	 * Empty for a key the tag lacks.
	 */
	public String getString(String key) {
		return values.containsKey(key) ? values.get(key) : "";
	}
	
	public boolean hasKey(String key) {
		return values.containsKey(key);
	}
}
