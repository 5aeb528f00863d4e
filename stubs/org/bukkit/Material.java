// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

/** Values: maximum durability, armour points, armour toughness, food points. */
public enum Material {
	AIR, LIME_WOOL, RED_WOOL, BLUE_WOOL, ZOMBIE_HEAD, PLAYER_HEAD, BOOK, COMPASS,
	ACACIA_BOAT, BIRCH_BOAT, DARK_OAK_BOAT, JUNGLE_BOAT, OAK_BOAT, SPRUCE_BOAT,
	IRON_HELMET(165, 2), IRON_CHESTPLATE(240, 6), IRON_LEGGINGS(225, 5), IRON_BOOTS(195, 2), SHIELD(336), IRON_SWORD(250),
	BEEF(0, 0, 0, 3), PORKCHOP(0, 0, 0, 3), MUTTON(0, 0, 0, 2), CHICKEN(0, 0, 0, 2), RABBIT(0, 0, 0, 3), ROTTEN_FLESH(0, 0, 0, 4);

	public final int armor, toughness, food;
	private final short maxDurability;

	Material(int... values) {
		int[] v = java.util.Arrays.copyOf(values, 4);
		maxDurability = (short) v[0];
		armor = v[1];
		toughness = v[2];
		food = v[3];
	}

	public short getMaxDurability() {
		return maxDurability;
	}
}
