// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends Event {
	private final Entity entity;
	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public static HandlerList getHandlerList() { return HandlerList.of(EntityDamageEvent.class); }
	public Entity getEntity() { return entity; }
	public DamageCause getCause() { return cause; }
	public double getDamage() { return damage; }
	public void setDamage(double damage) { this.damage = damage; }

	/**
	 * Only four causes here; Bukkit's DamageCause has many more, such as FALL.
	 */
	public enum DamageCause {
		CUSTOM, ENTITY_ATTACK, ENTITY_SWEEP_ATTACK, PROJECTILE
	}
}
