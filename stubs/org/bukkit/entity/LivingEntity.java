// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.FluidCollisionMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	void setHealth(double health);

	double getHealth();

	void damage(double amount);

	AttributeInstance getAttribute(Attribute attribute);

	EntityEquipment getEquipment();

	void setRemoveWhenFarAway(boolean remove);

	boolean addPotionEffect(PotionEffect effect);

	void setCanPickupItems(boolean pickup);

	void setAI(boolean ai);

	Player getKiller();

	Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode);
}
