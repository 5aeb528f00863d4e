// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityHeadRotation implements Packet {
	public final Entity entity;
	public final byte yaw;

	public PacketPlayOutEntityHeadRotation(Entity entity, byte yaw) {
		this.entity = entity;
		this.yaw = yaw;
	}
}
