// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory extends Inventory {
	ItemStack getItemInMainHand();

	ItemStack getItemInOffHand();

	ItemStack getItem(int index);

	ItemStack[] getContents();

	ItemStack[] getArmorContents();

	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
