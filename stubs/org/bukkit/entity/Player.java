// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
	void playSound(Location location, Sound sound, float volume, float pitch);

	void setAllowFlight(boolean flight);

	void setFlySpeed(float value);

	boolean isFlying();

	void setFlying(boolean value);

	void setCompassTarget(Location location);

	boolean isOnline();
}
