// Stand-in for the Minecraft server's item stack: the item and its NBT tag.
package net.minecraft.server.v1_9_R2;

public class ItemStack {
	
	/** The item without its tag. */
	public final org.bukkit.inventory.ItemStack item;
	private NBTTagCompound tag;
	
	public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
		this.item = item;
		this.tag = tag;
	}
	
	public NBTTagCompound getTag() {
		return tag;
	}
	
	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
	
	public boolean hasTag() {
		return tag != null;
	}
}
