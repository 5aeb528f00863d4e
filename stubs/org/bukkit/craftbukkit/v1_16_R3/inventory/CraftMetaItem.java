// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.SkullMeta;

/** The meta of any item: name, lore, enchantments, flags, damage and a skull's owner. */
public class CraftMetaItem implements SkullMeta, Damageable {
	private String displayName;
	private List<String> lore;
	public final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
	private final EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private int damage;
	private OfflinePlayer owner;

	public CraftMetaItem() {
	}

	public CraftMetaItem(CraftMetaItem other) {
		displayName = other.displayName;
		lore = other.lore == null ? null : new ArrayList<>(other.lore);
		enchants.putAll(other.enchants);
		flags.addAll(other.flags);
		damage = other.damage;
		owner = other.owner;
	}

	public void setDisplayName(String name) { displayName = name; }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
	public int getDamage() { return damage; }
	public void setDamage(int damage) { this.damage = damage; }

	public boolean setOwningPlayer(OfflinePlayer owner) {
		this.owner = owner;
		return true;
	}

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// Level limits go unchecked and an enchantment already present returns false; Bukkit
		// checks limits unless told not to and returns true on a changed level.
		return enchants.put(ench, level) == null;
	}

	public void addItemFlags(ItemFlag... add) {
		for (ItemFlag flag : add) {
			flags.add(flag);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CraftMetaItem)) {
			return false;
		}
		CraftMetaItem m = (CraftMetaItem) o;
		// Flags and owner do not count here, though Bukkit compares item flags too.
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && damage == m.damage;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, damage);
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " \"" + ChatColor.stripColor(displayName) + "\"")
				+ (enchants.isEmpty() || flags.contains(ItemFlag.HIDE_ENCHANTS) ? "" : " " + enchants.keySet())
				+ (damage == 0 ? "" : " damage " + damage);
	}
}
