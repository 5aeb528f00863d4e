// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.entity.EntityType;

public class EntityTypes {
	public static final EntityTypes BAT = new EntityTypes(EntityType.BAT), EVOKER = new EntityTypes(EntityType.EVOKER),
			WITHER_SKELETON = new EntityTypes(EntityType.WITHER_SKELETON), ZOMBIE = new EntityTypes(EntityType.ZOMBIE);
	public final EntityType type;

	public EntityTypes(EntityType type) {
		this.type = type;
	}
}
