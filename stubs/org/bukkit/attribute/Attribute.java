// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH, GENERIC_ARMOR, GENERIC_ARMOR_TOUGHNESS
}
