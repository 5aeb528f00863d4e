// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Equal stacks have the same type, amount and meta (name, lore, enchantments, damage). */
public class ItemStack {
	private final Material type;
	private int amount;
	private CraftMetaItem meta = new CraftMetaItem();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack other) {
		this(other.type, other.amount);
		meta = new CraftMetaItem(other.meta);
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public ItemMeta getItemMeta() { return new CraftMetaItem(meta); }

	/**
	 * Always true here; Bukkit returns false when the meta does not suit the type.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = new CraftMetaItem((CraftMetaItem) itemMeta);
		return true;
	}

	public boolean containsEnchantment(Enchantment ench) { return meta.enchants.containsKey(ench); }
	public void addUnsafeEnchantment(Enchantment ench, int level) { meta.enchants.put(ench, level); }

	public int removeEnchantment(Enchantment ench) {
		Integer level = meta.enchants.remove(ench);
		return level == null ? 0 : level;
	}

	public short getDurability() { return (short) meta.getDamage(); }
	public void setDurability(short durability) { meta.setDamage(durability); }

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && ((ItemStack) o).type == type && ((ItemStack) o).amount == amount && ((ItemStack) o).meta.equals(meta);
	}

	/**
	 * Meta is not hashed here; Bukkit's hash also covers meta.
	 */
	@Override
	public int hashCode() {
		return type.hashCode() * 31 + amount;
	}

	@Override
	public String toString() {
		return type + " x" + amount + meta;
	}
}
