// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;

/** The server-side entity; its state is kept by the Bukkit entity it is the handle of. */
public class Entity {
	protected final CraftEntity bukkitEntity;

	public Entity(EntityTypes type, World world) {
		bukkitEntity = CraftEntity.create(this, type.type, world.getWorld());
	}

	public CraftEntity getBukkitEntity() { return bukkitEntity; }
	public boolean isAlive() { return bukkitEntity.isValid(); }
	public boolean isPassenger() { return bukkitEntity.getVehicle() != null; }
	public Entity getVehicle() { return isPassenger() ? ((CraftEntity) bukkitEntity.getVehicle()).getHandle() : null; }
	public void ejectPassengers() { bukkitEntity.eject(); }
	public void setSilent(boolean silent) { bukkitEntity.setSilent(silent); }

	public void setPosition(double x, double y, double z) {
		bukkitEntity.moveTo(bukkitEntity.getWorld(), x, y, z, bukkitEntity.getLocation().getYaw(), bukkitEntity.getLocation().getPitch());
	}

	public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
		bukkitEntity.moveTo(bukkitEntity.getWorld(), x, y, z, yaw, pitch);
	}
}
