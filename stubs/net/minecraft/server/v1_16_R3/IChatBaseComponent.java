// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {
	/** The component as JSON text. */
	String json();

	class ChatSerializer {
		/**
		 * Keeps the text unparsed; the server's serializer parses the JSON.
		 */
		public static IChatBaseComponent a(String json) {
			return () -> json;
		}
	}
}
