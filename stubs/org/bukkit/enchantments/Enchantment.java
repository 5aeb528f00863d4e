// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.enchantments;

/**
 * Bukkit's Enchantment is a class, not an enum.
 */
public enum Enchantment {
	DURABILITY, BINDING_CURSE
}
