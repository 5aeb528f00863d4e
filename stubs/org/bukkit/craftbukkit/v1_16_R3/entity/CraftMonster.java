// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;

public class CraftMonster extends CraftLivingEntity implements Monster {
	public CraftMonster(net.minecraft.server.v1_16_R3.Entity handle, EntityType type, CraftWorld world) {
		super(handle, type, world);
	}
}
