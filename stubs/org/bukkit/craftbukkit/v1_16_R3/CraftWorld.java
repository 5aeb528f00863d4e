// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_16_R3.EntityTypes;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** A flat world: ground at y 63, open sky but where a roof block was set. */
public class CraftWorld implements World {
	private final String name;
	private final Environment environment;
	private final net.minecraft.server.v1_16_R3.World handle = new net.minecraft.server.v1_16_R3.World(this);
	public final List<CraftEntity> entities = new ArrayList<>();
	private final Map<String, Integer> roofs = new HashMap<>();
	private long time;

	public CraftWorld(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	public net.minecraft.server.v1_16_R3.World getHandle() { return handle; }
	public Environment getEnvironment() { return environment; }
	/**
	 * Returns the stored value unwrapped; Bukkit gives the time of day, from 0 to 23999.
	 */
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public void setRoof(int x, int z, int y) { roofs.put(x + " " + z, y); }

	public void add(CraftEntity entity) {
		if (!entities.contains(entity)) {
			entities.add(entity);
		}
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (CraftEntity e : entities) {
			if (e instanceof Player) {
				players.add((Player) e);
			}
		}
		return players;
	}

	public int getHighestBlockYAt(Location location) {
		return roofs.getOrDefault((int) Math.floor(location.getX()) + " " + (int) Math.floor(location.getZ()), 63);
	}

	/** Seen by the players within 32 blocks. */
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		// Count, offsets and extra are ignored: each player in range records the particle's name
		// once, where Bukkit spawns count particles spread by the offsets.
		for (Player p : getPlayers()) {
			if (p.getLocation().distanceSquared(location) <= 32 * 32) {
				((CraftPlayer) p).senses.add(particle.name());
			}
		}
	}

	public Entity spawnEntity(Location location, EntityType type) {
		CraftEntity entity = new net.minecraft.server.v1_16_R3.Entity(new EntityTypes(type), handle).getBukkitEntity();
		entity.moveTo(this, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		add(entity);
		return entity;
	}

	@Override
	public String toString() {
		return name;
	}
}
