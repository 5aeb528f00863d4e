// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.potion;

public enum PotionEffectType {
	ABSORPTION, BLINDNESS, INCREASE_DAMAGE, REGENERATION, SPEED, WEAKNESS
}
