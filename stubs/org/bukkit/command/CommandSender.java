// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String name);

	void sendMessage(String message);

	String getName();
}
