package daldaza.classes;

import daldaza.general.Main;

import net.minecraft.server.v1_16_R3.EntityLiving;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * The base of the hunter classes. Game keeps one for each hunter and runs tick() every tick and
 * function() every second while the game is on.
 */
public abstract class ClassSelection implements Listener {

	protected Main plugin;
	protected Player p;
	// The mob that disguises the player; null while it is being rebuilt
	protected EntityLiving entity;

	public abstract void tick();

	public abstract void function();

	public abstract void sendPacket();

	public abstract void clearItems();

	public Player getPlayer() {
		return p;
	}

	/**
	 * Removes the disguise mob from its world when there is one; while entity is null, as during a
	 * rebuild, this does nothing.
	 */
	public void killEntity() {
		if (entity != null) {
			entity.getBukkitEntity().remove();
		}
	}

	/**
	 * Unhooks every event handler this class registered, so a class that is dropped stops reacting
	 * to events.
	 */
	public void unRegister() {
		HandlerList.unregisterAll(this);
	}
}
