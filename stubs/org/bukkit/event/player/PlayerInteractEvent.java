// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event.player;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final BlockFace face;

	public PlayerInteractEvent(Player player, Action action, BlockFace face) {
		super(player);
		this.action = action;
		this.face = face;
	}

	public Action getAction() { return action; }
	public BlockFace getBlockFace() { return face; }
}
