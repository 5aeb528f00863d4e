// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;

public class CraftEnderDragon extends CraftLivingEntity implements EnderDragon {
	public CraftEnderDragon(net.minecraft.server.v1_16_R3.Entity handle, CraftWorld world) {
		super(handle, EntityType.ENDER_DRAGON, world);
	}
}
