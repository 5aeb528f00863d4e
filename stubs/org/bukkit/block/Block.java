// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
	Location getLocation();
}
