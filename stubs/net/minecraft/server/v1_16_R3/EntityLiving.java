// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;

public class EntityLiving extends Entity {
	public EntityLiving(EntityTypes type, World world) {
		super(type, world);
	}

	/** Only an animation that viewers are sent. */
	public void swingHand(EnumHand hand) {
	}

	public void setHealth(float health) { ((CraftLivingEntity) bukkitEntity).setHealth(health); }
	public void killEntity() { setHealth(0); }
}
