// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
	public ItemStack stack;

	public CraftItem(net.minecraft.server.v1_16_R3.Entity handle, CraftWorld world) {
		super(handle, EntityType.DROPPED_ITEM, world);
	}

	public ItemStack getItemStack() { return stack; }

	@Override
	public String toString() { return super.toString() + " holding " + stack; }
}
