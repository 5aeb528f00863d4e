// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.TreeSpecies;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;

public class CraftBoat extends CraftEntity implements Boat {
	private TreeSpecies wood = TreeSpecies.GENERIC;

	public CraftBoat(net.minecraft.server.v1_16_R3.Entity handle, CraftWorld world) {
		super(handle, EntityType.BOAT, world);
	}

	public void setWoodType(TreeSpecies species) { wood = species; }

	@Override
	public String toString() { return super.toString() + " of " + wood; }
}
