// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;

public class CraftSlime extends CraftLivingEntity implements Slime {
	public CraftSlime(net.minecraft.server.v1_16_R3.Entity handle, CraftWorld world) {
		super(handle, EntityType.SLIME, world);
	}
}
