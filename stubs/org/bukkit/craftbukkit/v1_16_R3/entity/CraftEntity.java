// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** An entity's state: id, place, passengers; its NMS entity is the handle. */
public class CraftEntity implements Entity {
	private static int nextId = 1;
	protected final net.minecraft.server.v1_16_R3.Entity handle;
	private final EntityType type;
	private final int id = nextId++;
	protected UUID uuid = UUID.randomUUID();
	protected CraftWorld world;
	private double x, y, z;
	private float yaw, pitch;
	protected boolean removed, silent;
	public int fireTicks;
	private CraftEntity vehicle;
	private final List<Entity> passengers = new ArrayList<>();

	public CraftEntity(net.minecraft.server.v1_16_R3.Entity handle, EntityType type, CraftWorld world) {
		this.handle = handle;
		this.type = type;
		this.world = world;
	}

	public static CraftEntity create(net.minecraft.server.v1_16_R3.Entity handle, EntityType type, CraftWorld world) {
		switch (type) {
		case PLAYER: return new CraftPlayer(handle, world);
		case BOAT: return new CraftBoat(handle, world);
		case DROPPED_ITEM: return new CraftItem(handle, world);
		case SLIME: return new CraftSlime(handle, world);
		case ENDER_DRAGON: return new CraftEnderDragon(handle, world);
		case ZOMBIE: case ZOMBIE_VILLAGER: case HUSK: case DROWNED: return new CraftZombie(handle, type, world);
		default: return type.monster ? new CraftMonster(handle, type, world) : new CraftLivingEntity(handle, type, world);
		}
	}

	public net.minecraft.server.v1_16_R3.Entity getHandle() { return handle; }
	public boolean isValid() { return !removed; }
	public UUID getUniqueId() { return uuid; }
	public Location getLocation() { return new Location(world, x, y, z, yaw, pitch); }
	public World getWorld() { return world; }
	public EntityType getType() { return type; }
	public int getEntityId() { return id; }
	public Entity getVehicle() { return vehicle; }
	public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
	public void setSilent(boolean flag) { silent = flag; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }
	public String getName() { return type.name(); }
	/**
	 * Always false, even for permissions Bukkit grants to everyone by default.
	 */
	public boolean hasPermission(String name) { return false; }

	/** Mobs are told nothing. */
	public void sendMessage(String message) {
	}

	public void moveTo(World to, double x, double y, double z, float yaw, float pitch) {
		if (to != world && world.entities.remove(this)) {
			((CraftWorld) to).add(this);
		}
		world = (CraftWorld) to;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void remove() {
		removed = true;
		world.entities.remove(this);
		eject();
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}

	public boolean addPassenger(Entity passenger) {
		CraftEntity rider = (CraftEntity) passenger;
		if (rider.vehicle != null) {
			rider.vehicle.passengers.remove(rider);
		}
		rider.vehicle = this;
		return passengers.add(rider);
	}

	public void eject() {
		for (Entity rider : passengers) {
			((CraftEntity) rider).vehicle = null;
		}
		passengers.clear();
	}

	public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
		List<Entity> near = new ArrayList<>();
		for (CraftEntity e : world.entities) {
			// Compares only the entities' positions on each axis; Bukkit grows this entity's
			// bounding box by the given amounts and takes entities whose boxes meet it, so it
			// finds more.
			if (e != this && Math.abs(e.x - x) <= dx && Math.abs(e.y - y) <= dy && Math.abs(e.z - z) <= dz) {
				near.add(e);
			}
		}
		return near;
	}

	/** One server tick. */
	public void tick() {
		fireTicks = Math.max(0, fireTicks - 1);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CraftEntity && ((CraftEntity) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return type + " " + id + " at " + world + " " + x + " " + y + " " + z + (vehicle != null ? " riding " + vehicle.id : "");
	}
}
