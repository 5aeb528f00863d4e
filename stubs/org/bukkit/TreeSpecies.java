// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

public enum TreeSpecies {
	GENERIC, ACACIA, BIRCH, DARK_OAK, JUNGLE, REDWOOD
}
