// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
	List<Player> getPlayers();

	void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

	Environment getEnvironment();

	long getTime();

	int getHighestBlockYAt(Location location);

	Entity spawnEntity(Location location, EntityType type);

	enum Environment {
		NORMAL, NETHER
	}
}
