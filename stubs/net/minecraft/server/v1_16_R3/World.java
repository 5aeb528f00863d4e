// Stand-in for the Minecraft server (see README): not part of the plug-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public class World {
	private final CraftWorld world;

	public World(CraftWorld world) {
		this.world = world;
	}

	public CraftWorld getWorld() { return world; }

	/**
	 * Always true here; the server's can refuse to add an entity.
	 */
	public boolean addEntity(Entity entity) {
		world.add(entity.getBukkitEntity());
		return true;
	}
}
