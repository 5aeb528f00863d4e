// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
}
