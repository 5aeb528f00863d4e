// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.inventory;

public interface EntityEquipment {
	ItemStack[] getArmorContents();

	void setItemInMainHand(ItemStack item);

	void setItemInOffHand(ItemStack item);

	void setArmorContents(ItemStack[] items);

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);
}
