// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Health, equipment and effects; at 0 health the entity dies. */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	protected double health, maxHealth;
	public final CraftInventory equipment = new CraftInventory(null, 41);
	public final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
	public boolean ai = true, removeWhenFarAway = true, canPickupItems, baby;
	public LivingEntity target;
	public int size;
	public Player killer;

	public CraftLivingEntity(net.minecraft.server.v1_16_R3.Entity handle, EntityType type, CraftWorld world) {
		super(handle, type, world);
		health = maxHealth = type.maxHealth;
	}

	@Override
	public boolean isValid() { return super.isValid() && health > 0; }
	public double getHealth() { return health; }
	public CraftInventory getEquipment() { return equipment; }
	public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }
	public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }
	public void setAI(boolean ai) { this.ai = ai; }
	public Player getKiller() { return killer; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public void setBaby() { baby = true; }
	public void setSize(int size) { this.size = size; }

	public void setHealth(double health) {
		boolean alive = this.health > 0;
		// Clamps into 0 to max health, where Bukkit throws IllegalArgumentException for a value
		// outside that range.
		this.health = Math.max(0, Math.min(health, maxHealth));
		if (alive && this.health == 0) {
			CraftServer.instance.die(this);
		}
	}

	public void damage(double amount) {
		CraftServer.instance.damage(this, null, DamageCause.CUSTOM, amount);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return new AttributeInstance() {
			public double getValue() {
				// Only max health is stored; any other attribute sums the worn armor's armor
				// points (for GENERIC_ARMOR) or toughness, and setBaseValue ignores it, unlike
				// Bukkit's own attribute instances.
				if (attribute == Attribute.GENERIC_MAX_HEALTH) {
					return maxHealth;
				}
				double sum = 0;
				for (ItemStack armor : equipment.getArmorContents()) {
					if (armor != null) {
						sum += attribute == Attribute.GENERIC_ARMOR ? armor.getType().armor : armor.getType().toughness;
					}
				}
				return sum;
			}

			public void setBaseValue(double value) {
				if (attribute == Attribute.GENERIC_MAX_HEALTH) {
					maxHealth = value;
				}
			}
		};
	}

	/** The top of the block under the entity's feet. */
	public Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode) {
		Location at = getLocation();
		return () -> new Location(world, Math.floor(at.getX()), Math.floor(at.getY()) - 1, Math.floor(at.getZ()), 0, 0);
	}

	@Override
	public void tick() {
		super.tick();
		effects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier(), e.isAmbient()));
		effects.values().removeIf(e -> e.getDuration() <= 0);
	}

	@Override
	public String toString() {
		return super.toString() + " health " + health + (ai ? "" : ", no AI") + (baby ? ", baby" : "")
				+ (target != null ? ", targets " + target.getName() : "") + (effects.isEmpty() ? "" : ", " + effects.values())
				+ (equipment.isEmpty() ? "" : ", wears " + equipment);
	}
}
