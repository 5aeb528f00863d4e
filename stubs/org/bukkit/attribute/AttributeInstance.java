// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.attribute;

public interface AttributeInstance {
	double getValue();

	void setBaseValue(double value);
}
