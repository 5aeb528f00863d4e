// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What one player was sent; destroyed entity ids stay hidden from that player. */
public class PlayerConnection {
	public final List<Packet> sent = new ArrayList<>();
	public final Set<Integer> hidden = new HashSet<>();

	public void sendPacket(Packet packet) {
		sent.add(packet);
		if (packet instanceof PacketPlayOutEntityDestroy) {
			for (int id : ((PacketPlayOutEntityDestroy) packet).ids) {
				hidden.add(id);
			}
		}
	}
}
