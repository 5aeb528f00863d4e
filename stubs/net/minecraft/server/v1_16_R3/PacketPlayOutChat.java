// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import java.util.UUID;

public class PacketPlayOutChat implements Packet {
	public final IChatBaseComponent message;
	public final ChatMessageType type;
	public final UUID sender;

	public PacketPlayOutChat(IChatBaseComponent message, ChatMessageType type, UUID sender) {
		this.message = message;
		this.type = type;
		this.sender = sender;
	}
}
