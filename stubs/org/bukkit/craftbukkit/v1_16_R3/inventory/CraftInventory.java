// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Items by slot. A living entity's has 41: 0-35 (0-8 the hotbar), 36-39 boots to helmet, 40 the
 * off hand. Stacks got are the live ones, stacks put in are copied; an empty stack frees its slot.
 */
public class CraftInventory implements PlayerInventory, EntityEquipment {
	public final String title;
	private final ItemStack[] items;
	public int held;

	public CraftInventory(String title, int size) {
		this.title = title;
		items = new ItemStack[size];
	}

	public ItemStack getItem(int slot) {
		ItemStack item = items[slot];
		if (item != null && (item.getAmount() <= 0 || item.getType() == Material.AIR)) {
			items[slot] = item = null;
		}
		return item;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : new ItemStack(item);
	}

	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++) {
			contents[i] = getItem(i);
		}
		return contents;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int k = 0; k < add.length; k++) {
			int slot = 0;
			// Each stack goes whole into the first empty slot below 36; Bukkit first merges into
			// matching partial stacks and splits by the maximum stack size.
			while (slot < Math.min(36, items.length) && getItem(slot) != null) {
				slot++;
			}
			if (slot < Math.min(36, items.length)) {
				setItem(slot, add[k]);
			} else {
				left.put(k, add[k]);
			}
		}
		return left;
	}

	private ItemStack hand(int slot) {
		ItemStack item = getItem(slot);
		return item != null ? item : new ItemStack(Material.AIR);
	}

	public ItemStack getItemInMainHand() { return hand(held); }
	public ItemStack getItemInOffHand() { return hand(40); }
	public ItemStack[] getArmorContents() { return Arrays.copyOfRange(getContents(), 36, 40); }
	public void setItemInMainHand(ItemStack item) { setItem(held, item); }
	public void setItemInOffHand(ItemStack item) { setItem(40, item); }
	public void setBoots(ItemStack boots) { setItem(36, boots); }
	public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
	public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
	public void setHelmet(ItemStack helmet) { setItem(39, helmet); }

	public void setArmorContents(ItemStack[] armor) {
		for (int i = 0; i < 4; i++) {
			setItem(36 + i, armor[i]);
		}
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public boolean isEmpty() {
		return toString().isEmpty();
	}

	@Override
	public String toString() {
		List<String> listed = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			if (getItem(i) != null) {
				listed.add(i + " " + items[i]);
			}
		}
		return String.join(", ", listed);
	}
}
