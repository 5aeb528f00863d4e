// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/** A player: op players have every permission; what they are told goes to the console. */
public class CraftPlayer extends CraftLivingEntity implements Player {
	private String name;
	private boolean op;
	public int food = 20;
	public float saturation = 5, exhaustion, flySpeed = 0.1f;
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean allowFlight, flying, blocking;
	public CraftInventory open;
	public Location compassTarget;
	public long lastSwing = -100;
	/** Sounds heard and particles seen since the last look. */
	public final List<String> senses = new ArrayList<>();

	public CraftPlayer(net.minecraft.server.v1_16_R3.Entity handle, CraftWorld world) {
		super(handle, EntityType.PLAYER, world);
	}

	/** Offline-mode identity: the UUID follows from the name. */
	public void login(String name, boolean op) {
		this.name = name;
		this.op = op;
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** What the server saved of the player when they quit. */
	public void restore(CraftPlayer old) {
		Location at = old.getLocation();
		moveTo(at.getWorld(), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch());
		health = old.health;
		maxHealth = old.maxHealth;
		food = old.food;
		gameMode = old.gameMode;
		fireTicks = old.fireTicks;
		effects.putAll(old.effects);
		for (int i = 0; i < 41; i++) {
			equipment.setItem(i, old.equipment.getItem(i));
		}
		equipment.held = old.equipment.held;
	}

	@Override
	public EntityPlayer getHandle() { return (EntityPlayer) handle; }
	@Override
	public String getName() { return name; }
	@Override
	public boolean hasPermission(String permission) { return op; }
	public boolean isOnline() { return CraftServer.instance.getPlayer(uuid) != null; }
	public CraftInventory getInventory() { return equipment; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public boolean isBlocking() { return blocking; }
	public int getFoodLevel() { return food; }
	public void setFoodLevel(int value) { food = value; }
	public void setExhaustion(float value) { exhaustion = value; }
	public void setSaturation(float value) { saturation = value; }
	public void setFlySpeed(float value) { flySpeed = value; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean value) { flying = value; }
	public void setCompassTarget(Location location) { compassTarget = location; }
	public void playSound(Location location, Sound sound, float volume, float pitch) { senses.add(sound.name()); }

	@Override
	public void sendMessage(String message) {
		CraftServer.instance.print("[to " + name + "] " + message);
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	/** Rises from 0 right after a swing to 1 when fully charged: 12.5 ticks with a sword, 5 without. */
	public float getAttackCooldown() {
		// The period is fixed by whether the item's name ends in _SWORD; Bukkit derives it from
		// the player's attack speed attribute.
		float period = equipment.getItemInMainHand().getType().name().endsWith("_SWORD") ? 12.5f : 5f;
		return Math.min(1, (CraftServer.instance.currentTick - lastSwing + 0.5f) / period);
	}

	public void openInventory(Inventory inventory) {
		if (!isOnline()) {
			return;
		}
		closeInventory();
		open = (CraftInventory) inventory;
		CraftServer.instance.print("[" + name + " opens " + open.title + ": " + open + "]");
	}

	public void closeInventory() {
		CraftInventory was = open;
		if (was != null) {
			open = null;
			CraftServer.instance.print("[" + name + " closes " + was.title + "]");
			CraftServer.instance.callEvent(new InventoryCloseEvent(this, was));
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
