// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

public interface Monster extends LivingEntity {
	void setTarget(LivingEntity target);
}
