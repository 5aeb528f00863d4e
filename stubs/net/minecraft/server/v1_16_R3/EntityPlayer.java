// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.entity.EntityType;

public class EntityPlayer extends EntityLiving {
	public final PlayerConnection playerConnection = new PlayerConnection();

	public EntityPlayer(World world) {
		super(new EntityTypes(EntityType.PLAYER), world);
	}
}
