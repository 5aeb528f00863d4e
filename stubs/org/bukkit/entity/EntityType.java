// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

/** Values: maximum health (0 for what is not alive), and whether it is a monster. */
public enum EntityType {
	PLAYER(20), BOAT(0), DROPPED_ITEM(0), BAT(6), VILLAGER(20), WANDERING_TRADER(20), SLIME(1), ENDER_DRAGON(200),
	ZOMBIE(20, 1), ZOMBIE_VILLAGER(20, 1), HUSK(20, 1), DROWNED(20, 1), SKELETON(20, 1), STRAY(20, 1), WITHER_SKELETON(20, 1),
	CREEPER(20, 1), SPIDER(16, 1), CAVE_SPIDER(12, 1), WITCH(26, 1), SILVERFISH(8, 1), BLAZE(20, 1),
	PILLAGER(24, 1), ILLUSIONER(32, 1), EVOKER(24, 1);

	/**
	 * Bukkit's EntityType has neither maxHealth nor monster; these fields exist only in this stub.
	 */
	public final int maxHealth;
	public final boolean monster;

	EntityType(int... values) {
		maxHealth = values[0];
		monster = values.length > 1;
	}
}
