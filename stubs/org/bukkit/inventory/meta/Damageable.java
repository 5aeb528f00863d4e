// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
	int getDamage();

	void setDamage(int damage);
}
