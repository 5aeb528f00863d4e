// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
	void openInventory(Inventory inventory);

	void closeInventory();

	void setGameMode(GameMode mode);

	PlayerInventory getInventory();

	boolean isBlocking();

	float getAttackCooldown();

	int getFoodLevel();

	void setFoodLevel(int value);

	void setExhaustion(float value);

	void setSaturation(float value);
}
