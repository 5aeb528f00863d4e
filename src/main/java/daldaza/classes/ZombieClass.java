/*
 * Disguises a player as a zombie. A server-side zombie with no AI copies the player's position,
 * health, held items and armor. tick() keeps that copy in step and hides the player's own entity
 * from every other player in the world, while sendPacket() hides the zombie from its own player.
 * Wherever the zombie is rebuilt (on construction, join, respawn or portal use), createZombie()
 * and sendPacket() are called together. Damage aimed at the zombie is moved onto the player, and
 * function() and the event handlers add the cooldown ability, tracking compass, night buffs and
 * the class's regeneration and mob-targeting rules.
 */
package daldaza.classes;

import daldaza.general.Game;
import daldaza.general.Main;
import daldaza.utils.Utils;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityInsentient;
import net.minecraft.server.v1_16_R3.EntityZombie;
import net.minecraft.server.v1_16_R3.EnumHand;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityHeadRotation;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.TreeSpecies;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ZombieClass extends ClassSelection implements Listener {

	/**
	 * Player the compass points at. It is set only by a compass click that finds someone, and it
	 * keeps the last value after that player leaves the world.
	 */
	private Player trackingTarget = null;
	/**
	 * Remaining ability cooldown, counted down once per function() call. The cooldown message
	 * reports it in seconds.
	 */
	private int cooldown;
	/**
	 * The Horde ability item. It is matched by ItemStack.equals, so its meta, including the
	 * binding-curse readiness mark, must match the copy in the inventory.
	 */
	private ItemStack ability = new ItemStack(Material.BOOK);
	private ItemStack compass = new ItemStack(Material.COMPASS);
	
	public ZombieClass(Main plugin, UUID uuid) {
		this.plugin = plugin;
		// The first use also waits out the headstart. For example, a 60 cooldown plus a 30
		// headstart gives 90 calls of function() before the ability is ready.
		cooldown = plugin.getConfig().getInt("cooldowns.AbilityHorde") + plugin.getConfig().getInt("settings.speedrunner_headstart_in_seconds");
		this.p = Bukkit.getPlayer(uuid);
		createZombie();
		sendPacket();
		sendItems();
		// Health is capped at 20 before the maximum is lowered. tick() copies player health onto
		// the zombie, whose default maximum is 20, and setting health above the maximum throws in
		// Bukkit.
		if (p.getHealth() > 20) {
			p.setHealth(20);
		}
		p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(20.0D);
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@Override
	public void tick() {
		if (entity == null) {return;}
		if (entity.isAlive()) {
			// Each tick the zombie is moved onto the player's position and rotation, and the
			// player's health and hand items are mirrored onto it.
			entity.setPositionRotation(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
			((LivingEntity)entity.getBukkitEntity()).setHealth(p.getHealth());
			((LivingEntity)entity.getBukkitEntity()).getEquipment().setItemInMainHand(p.getInventory().getItemInMainHand());
			((LivingEntity)entity.getBukkitEntity()).getEquipment().setItemInOffHand(p.getInventory().getItemInOffHand());
			
			// Yaw is scaled from degrees to a 0 to 255 byte. For example, yaw 90 gives 90*256/360
			// = 64.
			PacketPlayOutEntityHeadRotation rotation = new PacketPlayOutEntityHeadRotation(entity, (byte) ((p.getLocation().getYaw() * 256.0F) / 360.0F));
			// Destroying the player's own entity id for every other player leaves only the zombie
			// visible to them. The player is skipped so they still see themselves.
			PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(p.getEntityId());
			for (Player all : p.getWorld().getPlayers()) {
				if (!all.equals(p)) {
					((CraftPlayer) all).getHandle().playerConnection.sendPacket(rotation);
					((CraftPlayer) all).getHandle().playerConnection.sendPacket(destroyPacket);
				}
			}
		} else {
			// When the disguise dies, the player dies with it. entity is cleared so tick() stops
			// until a new zombie is created.
			if (p.getHealth() > 0) {
				p.setHealth(0);
			}
			entity = null;
		}
	}
	
	@Override
	public void function() {
		if (entity == null) {return;}

		// The zombie may keep riding a vehicle only while the player is among its passengers. The
		// loop stops on the player; otherwise passenger ends as the last rider and the vehicle is
		// emptied.
		if (entity.isPassenger()) {
			Entity passenger = null;
			for (Entity pass : entity.getBukkitEntity().getVehicle().getPassengers()) {
				passenger = pass;
				if (pass.equals(p)) {break;}
			}
			if (!passenger.equals(p)) {
				entity.getVehicle().ejectPassengers();
			}
		}
		
		if (trackingTarget != null) {
			if (p.getWorld().equals(trackingTarget.getWorld())) {
				p.setCompassTarget(trackingTarget.getLocation());
			}
		}

		if (cooldown > 0) {
			cooldown--;
		} else {
			// When the cooldown reaches zero, the binding curse is added once as a visible "ready"
			// mark. The field and the inventory slot are updated together so equals() keeps
			// matching.
			if (!ability.containsEnchantment(Enchantment.BINDING_CURSE)) {
				// works past 9 slots
				for (int i = 0; i < 36; i++) {
					ItemStack content = p.getInventory().getItem(i);
					if (content != null) {
						if (content.equals(ability)) {
							ability.addUnsafeEnchantment(Enchantment.BINDING_CURSE, 1);
							p.getInventory().setItem(i, ability);
							break;
						}
					}
				}
			}
		}
		((LivingEntity)entity.getBukkitEntity()).getEquipment().setArmorContents(p.getInventory().getArmorContents());
		// Buffs apply in any non-overworld dimension, or at overworld times 13000 to 23000
		// inclusive. They are 40 ticks long, so they lapse soon after the player leaves those
		// conditions.
		if (p.getWorld().getEnvironment() != World.Environment.NORMAL || (p.getWorld().getTime() >= 13000 && p.getWorld().getTime() <= 23000)) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, true));
			p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 40, 0, true));
			// Adds 0.2 health per call. The 19.8 bound keeps the result at or under the 20
			// maximum.
			if (p.getHealth() <= 19.8) {
				p.setHealth(p.getHealth() + 0.2D);
			}
		}
	}
	
	/**
	 * Builds the menu icon that describes the class. It does not depend on any instance state.
	 */
	public static ItemStack details() {
		ItemStack item = new ItemStack(Material.ZOMBIE_HEAD);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&2&lZombie Class"));
		ArrayList<String> Lore = new ArrayList<>();
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&e&lAbility Horde - &elets you call on great hordes"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&eof buffed zombies to assist you during the night"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&a-Gain a strong buff during the night"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&a-Immunity to most mobs"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&c-Burn in daylight"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&c-Undead only regenerate when eating raw meats or at night"));
		meta.setLore(Lore);
		item.setItemMeta(meta);
		return item;
	}
	
	@EventHandler
	public void entityDeath(EntityDeathEvent e) {
		if (entity == null) {return;}
		if (e.getEntity().equals(entity.getBukkitEntity())) {
			// The disguise drops nothing, including the equipment mirrored onto it from the
			// player.
			e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (!e.getPlayer().getUniqueId().equals(p.getUniqueId())) {return;}
		// Rebinds to the new Player object for the rejoining UUID. Later equals(p) checks compare
		// against it.
		this.p = e.getPlayer();
		createZombie();
		sendPacket();
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		killEntity();
		entity = null;
	}
	
	@EventHandler
	public void onTarget(EntityTargetEvent e) {
		// Cancels targeting of the disguised player only for the 12 monster types listed. Any
		// other monster can still target them.
		if (e.getEntity() instanceof Monster) {
			if (e.getTarget() == p) {
				LivingEntity m = (LivingEntity) e.getEntity();
				if (m.getType().equals(EntityType.ZOMBIE) || m.getType().equals(EntityType.WITCH) || m.getType().equals(EntityType.CREEPER) || 
						m.getType().equals(EntityType.SKELETON) || m.getType().equals(EntityType.SPIDER) || 
						m.getType().equals(EntityType.CAVE_SPIDER) || m.getType().equals(EntityType.ZOMBIE_VILLAGER) ||
						m.getType().equals(EntityType.SILVERFISH) || m.getType().equals(EntityType.WITHER_SKELETON) ||
						m.getType().equals(EntityType.BLAZE) || m.getType().equals(EntityType.HUSK) || m.getType().equals(EntityType.STRAY)) {
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (entity == null) {return;}
		if (e.getEntity().equals(entity.getBukkitEntity())) {
			// During headstart the disguise cannot be hurt at all.
			if (Game.state == Game.gameState.headstart) {
				e.setCancelled(true);
				return;
			}
			if (e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK)) {
				// Sweep damage is ignored while the player's own attack cooldown lies in the
				// narrow range above 0.0325 and up to 0.04.
				if (p.getAttackCooldown() <= 0.04 && p.getAttackCooldown() > 0.0325) {
					e.setCancelled(true);
					return;
				}
			}
			// A raised shield blocks melee, sweep and projectile hits. It loses damage+1
			// durability per block, so a 5-damage hit costs 6, and it is removed once its damage
			// reaches the material's maximum.
			if (p.isBlocking() && (e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) || e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK) || e.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE))) {
				e.setCancelled(true);
				ItemStack shield;
				if (p.getInventory().getItemInOffHand().getType().equals(Material.SHIELD)) {
					shield = p.getInventory().getItemInOffHand();
				} else {
					shield = p.getInventory().getItemInMainHand();
				}
				if (((Damageable) shield.getItemMeta()).getDamage() < shield.getType().getMaxDurability()) {
					ItemMeta meta = shield.getItemMeta();
					((Damageable) meta).setDamage((int) (((Damageable) meta).getDamage() + e.getDamage() + 1));
					shield.setItemMeta(meta);
					for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
						if (listeners instanceof Player) {
							((Player) listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1, 1);
						}
					}
					p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1, 1);
				} else {
					shield.setAmount(0);
					for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
						if (listeners instanceof Player) {
							((Player) listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1, 1);
						}
					}
					p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1, 1);
				}
				return;
			}
			double armor = p.getAttribute(Attribute.GENERIC_ARMOR).getValue();
			double toughness = p.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();
			// Damage is reduced by armor and toughness before it is applied to the player. For
			// example, armor 10, toughness 0 and damage 8 give max(2, 10-8/2=6)=6, then
			// 8*(1-6/25)=6.08 damage.
			p.damage(e.getDamage()*(1-Math.min(20,Math.max(armor/5,armor-e.getDamage()/(2+toughness/4)))/25));
			Utils.damageArmor(p, e.getDamage());
			// The zombie itself takes nothing, so its health changes only through the mirror in
			// tick().
			e.setDamage(0);
		}
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
		// Only hits made by the disguised player are handled here.
		if (!e.getDamager().equals(p)) {return;}

		if (entity != null) {
			if (e.getEntity().equals(entity.getBukkitEntity())) {
				// The player cannot hit their own disguise. Any other hit plays the zombie's arm
				// swing so onlookers see the attack.
				e.setCancelled(true);
				return;
			}
			entity.swingHand(EnumHand.MAIN_HAND);
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				// The replacement zombie and items are given only while a game is in headstart or
				// started.
				if (Game.state == Game.gameState.started || Game.state == Game.gameState.headstart) {
					createZombie();
					sendPacket();
					sendItems();
				}
			}
		}, 20);
		
		// The old zombie is removed and dropped right away. A new one is created 20 ticks later,
		// but only while a game is running.
		killEntity();
		entity = null;
	}
	
	@EventHandler
	public void onPlayerRegainHealth(EntityRegainHealthEvent e) {
		// Natural food regeneration (SATIATED and REGEN) is cancelled for this player. Healing
		// from other causes, such as the potion from onEat or function(), still goes through.
		if (!e.getEntity().equals(p)) {return;}
		
		if (e.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || e.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEat(PlayerItemConsumeEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		
		ItemStack item = e.getItem();
		// Raw meats and rotten flesh grant Regeneration II for 100 ticks.
		if (item.getType().equals(Material.BEEF) || item.getType().equals(Material.PORKCHOP) || item.getType().equals(Material.MUTTON) || item.getType().equals(Material.CHICKEN) || item.getType().equals(Material.RABBIT) || item.getType().equals(Material.ROTTEN_FLESH)) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1, true));
		}
		return;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		if (entity == null) {return;}

		// Left clicks animate the zombie's swing, because other players see the zombie and not the
		// player.
		if (e.getAction().equals(Action.LEFT_CLICK_AIR)) {
			entity.swingHand(EnumHand.MAIN_HAND);
		} else if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			entity.swingHand(EnumHand.MAIN_HAND);
		}


		// Only the ability item, the compass or one of the six listed boat types continue past
		// this point. Any other held item returns without cancelling the event.
		if (!p.getInventory().getItemInMainHand().equals(ability) && !p.getInventory().getItemInMainHand().equals(compass) && !p.getInventory().getItemInMainHand().getType().equals(Material.ACACIA_BOAT)  && !p.getInventory().getItemInMainHand().getType().equals(Material.BIRCH_BOAT) && 
				!p.getInventory().getItemInMainHand().getType().equals(Material.DARK_OAK_BOAT) && !p.getInventory().getItemInMainHand().getType().equals(Material.JUNGLE_BOAT) && 
				!p.getInventory().getItemInMainHand().getType().equals(Material.OAK_BOAT) && !p.getInventory().getItemInMainHand().getType().equals(Material.SPRUCE_BOAT)) {return;}
		
		if (p.getInventory().getItemInMainHand().equals(ability)) {
			// Right-clicking a block with the ability item does nothing and is not cancelled.
			if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {return;}
			if (cooldown > 0) {
				p.sendMessage(Utils.chat("&cAbility on cooldown for &e" + cooldown + "s"));
				e.setCancelled(true);
				return;
			}
			
			// first nearby speedrunner becomes the target, teams are not considered
			Player target = p;
			// target starts as the player, which means nobody was found. The labelled break leaves
			// both loops at the first speedrunner inside the 70-block box.
			search:
			for (Entity near : p.getNearbyEntities(70, 70, 70)) {
				if (near instanceof Player) {
					UUID possibleTarget = near.getUniqueId();
					for (UUID check : Game.speedrunners) {
						if (check.equals(possibleTarget)) {
							target = Bukkit.getPlayer(possibleTarget);
							break search;
						}
					}
				}
			}
			
			if (target.equals(p)) {
				p.sendMessage(Utils.chat("&cNo targets in range!"));
				e.setCancelled(true);
				return;
			}
			p.sendMessage(Utils.chat("&eHorde is targeting &a" + target.getName()));
			// A successful use restarts the cooldown without the headstart part. The binding-curse
			// readiness mark is removed to show it is spent.
			cooldown = plugin.getConfig().getInt("cooldowns.AbilityHorde");
			p.playSound(p.getLocation(), Sound.BLOCK_RESPAWN_ANCHOR_SET_SPAWN, 1, 1);
			for (int i = 0; i < 36; i++) {
				ItemStack content = p.getInventory().getItem(i);
				if (content != null) {
					if (content.equals(ability)) {
						ability.removeEnchantment(Enchantment.BINDING_CURSE);
						p.getInventory().setItem(i, ability);
						break;
					}
				}
			}
			
			int count = 0;
			// At most 3 zombies or zombie villagers within 50 blocks lead hordes, not counting the
			// disguise. Each gets Speed III and Strength III for 900 ticks.
			for (Entity near : p.getNearbyEntities(50, 50, 50)) {
				if (near.getType().equals(EntityType.ZOMBIE) || near.getType().equals(EntityType.ZOMBIE_VILLAGER)) {
					if (near.equals(entity.getBukkitEntity())) {continue;}
					Monster bz = (Monster) near;
					bz.setCanPickupItems(true);
					bz.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 900, 2, true));
					bz.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 900, 2, true));
					bz.setTarget(target);
					Random rand = new Random();
					for (int i = 0; i < 8; i++) {
						// Each leader spawns 8 more of its own type. Each spawned mob has a 1 in 5
						// chance of being a baby, speed amplifier 2 to 4, strength amplifier 0 to
						// 2, a 1 in 10 chance of a rider and a 1 in 7 chance for each iron armor
						// piece, so 3 leaders give 24 mobs plus riders.
						Zombie mob = (Zombie) bz.getWorld().spawnEntity(bz.getLocation(), bz.getType());
						if (rand.nextInt(5) == 1) {
							mob.setBaby();
						}
						mob.setCanPickupItems(true);
						mob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 900, rand.nextInt(3) + 2, true));
						mob.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 900, rand.nextInt(3), true));
						if (rand.nextInt(10) == 1) {
							mob.addPassenger(bz.getWorld().spawnEntity(bz.getLocation(), bz.getType()));
						}
						if (rand.nextInt(7) == 1) {
							mob.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
						}
						if (rand.nextInt(7) == 1) {
							mob.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
						}
						if (rand.nextInt(7) == 1) {
							mob.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
						}
						if (rand.nextInt(7) == 1) {
							mob.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						}
						mob.setTarget(target);
					}
					count++;
					if (count >= 3) {break;}
				}
			}
			e.setCancelled(true);
			return;
		} else if (p.getInventory().getItemInMainHand().equals(compass)) {
			if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {return;}
			// A null result leaves the previous trackingTarget in place, and function() keeps
			// pointing at that player's current location.
			if (Utils.closestPlayerTo(p) == null) {
				if (trackingTarget != null) {
					p.sendMessage(Utils.chat("&cNo speedrunners found in current world! &7&oCurrently tracking &a" + trackingTarget.getName() + "'s &7&olast known location"));
				} else {
					p.sendMessage(Utils.chat("&cNo locations found to track in world!"));
				}
				e.setCancelled(true);
			} else {
				trackingTarget = Utils.closestPlayerTo(p);
				p.sendMessage(Utils.chat("&bCurrently tracking &a" + trackingTarget.getName() + "'s &blocation"));
				e.setCancelled(true);
			}
		} else {
			// Boats are placed only by right-clicking the top face of a block.
			if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {return;}
			if (e.getBlockFace() == null) {return;}
			if (e.getBlockFace() != BlockFace.UP) {return;}
			
			// Looks up the block in sight within 5 blocks, fluids included, so boats can be placed
			// on water. The boat spawns one block above it.
			Location loc = p.getTargetBlockExact(5, FluidCollisionMode.ALWAYS).getLocation();
			loc.setY(loc.getY() + 1);
			Boat boat = (Boat) p.getWorld().spawnEntity(loc, EntityType.BOAT);
			if (p.getInventory().getItemInMainHand().getType().equals(Material.ACACIA_BOAT))
				boat.setWoodType(TreeSpecies.ACACIA);
			else if (p.getInventory().getItemInMainHand().getType().equals(Material.BIRCH_BOAT))
				boat.setWoodType(TreeSpecies.BIRCH);
			else if (p.getInventory().getItemInMainHand().getType().equals(Material.DARK_OAK_BOAT))
				boat.setWoodType(TreeSpecies.DARK_OAK);
			else if (p.getInventory().getItemInMainHand().getType().equals(Material.JUNGLE_BOAT))
				boat.setWoodType(TreeSpecies.JUNGLE);
			else if (p.getInventory().getItemInMainHand().getType().equals(Material.SPRUCE_BOAT))
				boat.setWoodType(TreeSpecies.REDWOOD);
			// The held boat stack is emptied after one boat spawns. The event is not cancelled.
			p.getInventory().getItemInMainHand().setAmount(0);
			return;
		}
	}
	
	@EventHandler
	public void onPortal(PlayerPortalEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		killEntity();
		entity = null;
		
		// The zombie is rebuilt one tick later, so createZombie() uses the world the player
		// arrives in. This happens in any game state except none.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				if (Game.state != Game.gameState.none) {
					createZombie();
					sendPacket();
				}
			}
		}, 1);
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if (!e.getEntity().equals(p)) {return;}
		
		for (ItemStack item : e.getDrops()) {
			if (item.equals(ability) || item.equals(compass)) {
				// The ability item and compass never drop on death; their amount is set to zero.
				item.setAmount(0);
			}
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		if (!e.getPlayer().equals(p)) {return;}
		
		if (e.getItemDrop().getItemStack().equals(ability)) {
			e.setCancelled(true);
		} else if (e.getItemDrop().getItemStack().equals(compass)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEntityInteract(PlayerInteractEntityEvent e) {
		if (entity == null) {return;}
		if (e.getRightClicked().equals(entity.getBukkitEntity())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerTP(PlayerTeleportEvent e) {
		if (entity == null) {return;}
		if (e.getPlayer().equals(p)) {
			// Hides the zombie from its own player again after each teleport.
			sendPacket();
		}
	}
	
	public void createZombie() {
		net.minecraft.server.v1_16_R3.World world = ((CraftWorld) p.getWorld()).getHandle();
		// The zombie has no AI, never despawns and is silent if the silent_hunters setting is on.
		// It is placed at the player's location and moves only through tick().
		entity = new EntityZombie(world);
		entity.setPosition(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
		((LivingEntity)entity.getBukkitEntity()).setRemoveWhenFarAway(false);
		((EntityInsentient)entity).setNoAI(true);
		if (plugin.getConfig().getBoolean("settings.silent_hunters")) {
			entity.setSilent(true);
		}
		world.addEntity(entity);
	}
	
	@Override
	public void sendPacket() {
		// The destroy packet for the zombie's id goes only to the disguised player. Other players
		// keep seeing it.
		PacketPlayOutEntityDestroy destroyEntity = new PacketPlayOutEntityDestroy(entity.getBukkitEntity().getEntityId());
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(destroyEntity);
	}

	public void sendItems() {
		// Resets the shared ability and compass templates to amount 1 with their names. Copies are
		// then added to the inventory, so later equals() checks match these fields.
		ability.setAmount(1);
		ItemMeta meta = ability.getItemMeta();
		meta.setDisplayName(Utils.chat("&e&lAbility Horde"));
		ArrayList<String> lore = new ArrayList<>();
		lore.add("lets you call on great hordes of buffed zombies to assist you during the night");
		meta.setLore(lore);
		ability.setItemMeta(meta);
		p.getInventory().addItem(ability);
		compass.setAmount(1);
		ItemMeta meta2 = compass.getItemMeta();
		meta2.setDisplayName(Utils.chat("&c&lTracking Compass"));
		compass.setItemMeta(meta2);
		p.getInventory().addItem(compass);
	}
	
	@Override
	public void clearItems() {
		for (ItemStack item : p.getInventory().getContents()) {
			// Held copies are matched against the current templates, including the readiness
			// enchantment, and removed by zeroing their amount.
			if (item != null && (item.equals(ability) || item.equals(compass))) {
				item.setAmount(0);
			}
		}
	}
}
