// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;

public class EntityInsentient extends EntityLiving {
	public EntityInsentient(EntityTypes type, World world) {
		super(type, world);
	}

	public void setNoAI(boolean noAI) { ((CraftLivingEntity) bukkitEntity).setAI(!noAI); }
}
