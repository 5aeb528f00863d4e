// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	/**
	 * Unlike Bukkit's event, this one has no from and to locations.
	 */
	public PlayerMoveEvent(Player player) {
		super(player);
	}

	public static org.bukkit.event.HandlerList getHandlerList() { return org.bukkit.event.HandlerList.of(PlayerMoveEvent.class); }
}
