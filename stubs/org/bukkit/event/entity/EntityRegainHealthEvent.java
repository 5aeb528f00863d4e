// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
	private final Entity entity;
	private final double amount;
	private final RegainReason reason;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
		this.entity = entity;
		this.amount = amount;
		this.reason = reason;
	}

	public Entity getEntity() { return entity; }
	public double getAmount() { return amount; }
	public RegainReason getRegainReason() { return reason; }

	/**
	 * Three reasons only; Bukkit's RegainReason has more, such as EATING.
	 */
	public enum RegainReason {
		REGEN, SATIATED, MAGIC
	}
}
