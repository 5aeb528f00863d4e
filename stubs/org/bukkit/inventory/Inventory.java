// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.inventory;

public interface Inventory {
	void setItem(int index, ItemStack item);
}
