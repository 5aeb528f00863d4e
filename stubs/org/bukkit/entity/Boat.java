// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.TreeSpecies;

public interface Boat extends Entity {
	void setWoodType(TreeSpecies species);
}
