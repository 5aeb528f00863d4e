// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

public class EntityZombie extends EntityInsentient {
	public EntityZombie(World world) {
		super(EntityTypes.ZOMBIE, world);
	}
}
