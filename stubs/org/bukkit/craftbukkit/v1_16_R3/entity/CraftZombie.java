// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class CraftZombie extends CraftMonster implements Zombie {
	public CraftZombie(net.minecraft.server.v1_16_R3.Entity handle, EntityType type, CraftWorld world) {
		super(handle, type, world);
	}
}
