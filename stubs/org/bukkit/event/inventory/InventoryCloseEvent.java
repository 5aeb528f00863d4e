// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Bukkit's close event is not cancellable; this one inherits setCancelled.
 */
public class InventoryCloseEvent extends Event {
	private final HumanEntity player;
	private final Inventory inventory;

	public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
		this.player = player;
		this.inventory = inventory;
	}

	public static HandlerList getHandlerList() { return HandlerList.of(InventoryCloseEvent.class); }
	public HumanEntity getPlayer() { return player; }
	public Inventory getInventory() { return inventory; }
}
