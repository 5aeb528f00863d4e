/*
 * Turns one player into a vampire for a game. Every tick, other players in the world are sent a
 * destroy packet for the real player, so they never see them. A server-side evoker, or a bat while
 * the player flies, follows the player's position and takes their hits. tick keeps this disguise
 * aligned and swaps its form when flight starts or stops. function runs slower upkeep:
 * regeneration, a thirst countdown that drains food, and daylight penalties. The event handlers
 * pass damage taken by the disguise on to the player, restore food for hits on players and
 * villagers, and rebuild the disguise after join, respawn and portal travel.
 */
package daldaza.classes;

import daldaza.general.Game;
import daldaza.general.Main;
import daldaza.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityBat;
import net.minecraft.server.v1_16_R3.EntityEvoker;
import net.minecraft.server.v1_16_R3.EntityTypes;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityHeadRotation;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.TreeSpecies;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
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
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VampireClass extends ClassSelection implements Listener{
	
	/**
	 * Player the compass points at, chosen by the compass click; it is kept after they leave the
	 * world, so the compass can hold their last known location.
	 */
	private Player trackingTarget = null;
	private int thirst, maxThirst; //Thirst counts down until the next hunger point is lost, maxThirst is the full interval
	/**
	 * The one compass stack this class hands out; events recognise it with equals, so the name and
	 * amount set in sendItems are part of the match.
	 */
	private ItemStack compass = new ItemStack(Material.COMPASS);
	/**
	 * Flight state as last seen by tick; for one tick it differs from p.isFlying(), and that
	 * difference triggers the swap between evoker and bat.
	 */
	private boolean flying = false;
	
	//Main constructor
	public VampireClass(Main plugin, UUID uuid) {
		this.plugin = plugin;
		
		maxThirst = plugin.getConfig().getInt("cooldowns.VampireThirst");
		
		// The first countdown includes the headstart, e.g. VampireThirst 60 and a 30 second
		// headstart give 90 countdown steps before the first food point is lost.
		thirst = maxThirst + plugin.getConfig().getInt("settings.speedrunner_headstart_in_seconds");
		p = Bukkit.getPlayer(uuid);
		
		// The disguise must exist before sendPacket, which reads its entity id.
		createEntity();
		sendPacket();
		
		sendItems();
		
		p.setAllowFlight(true);
		p.setFlySpeed(0.15f);
		p.setFoodLevel(20);
		
		// Health is capped first, then the max drops to 16 (eight hearts), so health never sits
		// above the new maximum.
		if (p.getHealth() > 16) p.setHealth(16);
		p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(16);
		
		// Each instance listens to every event on the server, so each handler first filters on p
		// or on the disguise.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);	
	}
	
	@Override
	public void tick() {
		
		// The disguise is null between teardown and rebuild (quit, respawn, portal), and tick does
		// nothing then.
		if (entity == null) return;
		
		if (entity.isAlive()) {
		
			//Move entity to player
			entity.setPositionRotation(
					p.getLocation().getX(), 
					p.getLocation().getY(), 
					p.getLocation().getZ(), 
					p.getLocation().getYaw(), 
					p.getLocation().getPitch());
			
			//Sync entity health with player
			((CraftLivingEntity)entity.getBukkitEntity()).setHealth(p.getHealth());
	        
			//Rotate head
			PacketPlayOutEntityHeadRotation rotation = new PacketPlayOutEntityHeadRotation(entity, (byte)(p.getLocation().getYaw() * 256.0F / 360.0F));
			// Yaw becomes a byte where 256 is a full turn, e.g. yaw 90 gives 64. Destroying the
			// player's own id on every tick keeps them invisible to others even after the client
			// spawns them again.
			PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(p.getEntityId());
			
			//send packets to players
			for (Player all : p.getWorld().getPlayers()) {
				// The vampire is skipped so their own client keeps their player entity.
				if (all.equals(p)) continue;
				((CraftPlayer) all).getHandle().playerConnection.sendPacket(rotation);
				((CraftPlayer) all).getHandle().playerConnection.sendPacket(destroyPacket);
			}
			
			//Entity died, kill player
		} else {
			// Killing the disguise kills the player. Nulling it makes this branch run only once.
			if (p.getHealth() > 0) p.setHealth(0);
			entity = null;
			return;
		}
		
		//Detect if player has begun flying/stopped flying
		//stopped
		if (flying && !p.isFlying()) {
			// Landing: the bat is removed, eight hearts return, and a new evoker takes its place.
			flying = false;
			entity.getBukkitEntity().remove();
			
			//Restore 8 hearts
			if (p.getHealth() > 16) p.setHealth(16);
			p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(16);
			
			createEntity();
			sendPacket();
			
			//Effects
			p.getWorld().spawnParticle(Particle.SMOKE_NORMAL, p.getLocation(), 20, .5, .5, .5, 1);
			for (Entity e : p.getNearbyEntities(7, 7, 7)) {
				if (e instanceof Player) {
					((Player)e).playSound(e.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 2, 0.8f);
				}
			}
			// Returning here skips the take-off check in the same tick.
			return;
		}
		
		//started
		if (!flying && p.isFlying()) {
			// Taking off: the evoker is swapped for a bat, and max health drops to 6 (three
			// hearts).
			flying = true;
			entity.getBukkitEntity().remove();
			
			//Reduce to 3 hearts in bat form
			if (p.getHealth() > 6) p.setHealth(6); 
			p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(6);
			
			net.minecraft.server.v1_16_R3.World world = ((CraftWorld)p.getWorld()).getHandle();
			
			// Unlike the evoker, the bat keeps its AI; tick moves it onto the player every tick
			// anyway.
			entity = new EntityBat(EntityTypes.BAT, world);
			entity.setPosition(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
			((CraftLivingEntity)entity.getBukkitEntity()).setRemoveWhenFarAway(false);
			
			if (plugin.getConfig().getBoolean("settings.silent_hunters")) 
				entity.setSilent(true);
			
			world.addEntity(entity);
			
			// Hides the new bat from the vampire's own view.
			sendPacket();
			
			//Effects
			p.getWorld().spawnParticle(Particle.SMOKE_NORMAL, p.getLocation(), 20, .5, .5, .5, 1);
			for (Entity e : p.getNearbyEntities(7, 7, 7)) {
				if (e instanceof Player) {
					((Player)e).playSound(e.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 2, 0.8f);
				}
			}
			return;
		}
		
	}
	
	@Override
	public void function() {
		
		//Safety
		if (entity == null) return;
		
		//If player is mounted, dismount them
		if (entity.isPassenger()) {
			
			// The disguise is riding something. If the vampire rides the same vehicle, the loop
			// stops on them and nothing happens. Otherwise every passenger is ejected, so the
			// disguise cannot ride off without the player. The list holds at least the disguise
			// itself, so passenger is set.
			Entity passenger = null;
			
			for (Entity pass : entity.getBukkitEntity().getVehicle().getPassengers()) {
				passenger = pass;
				if (pass.equals(p)) break;
			}
			
			if (!passenger.equals(p)) {
				entity.getVehicle().ejectPassengers();
			}
		}
		
		//Point compass at the tracked player, but only in the same world
		if (trackingTarget != null && p.getWorld().equals(trackingTarget.getWorld())) {
			// In another world the compass keeps whatever target it had last.
			p.setCompassTarget(trackingTarget.getLocation());
		}
		
		//Regen
		if (p.getHealth() <= (p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() - .25)) {
			
			// Heals 0.2 per call while at least 0.25 below max, so health never passes max, e.g.
			// max 16 and health 15.7 heals to 15.9, while 15.8 gets nothing.
			if (p.getFoodLevel() > 0) 
				p.setHealth(p.getHealth() + .2);
		}
		
		//Weaker when hungry
		p.setExhaustion(0);
		// With zero exhaustion and constant saturation, normal hunger never lowers the food bar;
		// only thirst does.
		p.setSaturation(5);
		
		// The 40 tick weakness is renewed on each call, so it lasts as long as food is at 10 or
		// below.
		if (p.getFoodLevel() <=10) 
			p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 40, 0, true));
		
		//Thirst countdown
		thirst--;
	
		// At food 0 the countdown keeps going negative. When a hit later restores food, the very
		// next call takes a point, e.g. thirst -6 and food 3 become food 2 and a fresh maxThirst.
		if (thirst <= 0 && p.getFoodLevel() >= 1) {
			thirst =  maxThirst;
			p.setFoodLevel(p.getFoodLevel() - 1);
		}
		
			//burning
		if (p.getWorld().getEnvironment().equals(org.bukkit.World.Environment.NORMAL) && (p.getWorld().getTime() < 13000 || p.getWorld().getTime() > 23000)){
			
			//if player is not exposed to the sky, return and do nothing
			if (p.getWorld().getHighestBlockYAt(p.getLocation()) > p.getLocation().getY()) {
				// Day in the overworld means time below 13000 or above 23000; any block higher
				// than the player counts as shade, and ends function here.
				return;
			}
			
			// In sunlight the bat form burns for 60 ticks, renewed each call, and walking form
			// only gets weakness.
			if (flying)
				p.setFireTicks(60);
			
			else
				p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 40, 0, true));
		}
	}

	/**
	 * Static, so the selection menu can build this display item without a vampire instance.
	 */
	public static ItemStack details(){
		
		ItemStack item = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setOwningPlayer(Bukkit.getOfflinePlayer("MHF_Villager"));
		
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c&lVampire Class"));
		ArrayList<String> Lore = new ArrayList<String>();
		
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&e&lAbility Transform - &eTransform into a bat and fly but at"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&ethe cost of low health and burn in daylight, double jump to activate"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&a-Regenerate health and become stronger after killing a player"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&a-Immunity to most mobs"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&a-Hide equipment and hands"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&c-Burn in bat form and become weak in daylight"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&c-Become weaker over time without killing players or villagers"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&cas you thirst for blood"));
		Lore.add(ChatColor.translateAlternateColorCodes('&', "&c-Vampires only have 8 hearts"));
		
		meta.setLore(Lore);
		
		item.setItemMeta(meta);
		
		return item;
	
	}
	
	@EventHandler
	public void entityDeath(EntityDeathEvent e) {
		
		if (entity == null) return;
		
		// The disguise drops no loot.
		if (e.getEntity().equals(entity.getBukkitEntity())) {
			e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		//If the player is not selected class, return
		if (!(e.getPlayer().getUniqueId().equals(p.getUniqueId()))) return; 
		
		// p is replaced because the Player object from before the quit differs from the rejoined
		// one, which is also why the check above compares UUIDs.
		p = e.getPlayer();
		
		p.setAllowFlight(true);
		
		createEntity();
		sendPacket();
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		
		//If the player is not selected class, return
		if (!(e.getPlayer().equals(p))) return;
		
		// The disguise goes with the player, and tick and function stay idle until onJoin rebuilds
		// it.
		killEntity();
		entity = null;
	}
	
	//Stop listed mobs from targeting the vampire
	@EventHandler
	public void onTarget(EntityTargetEvent e) {
		
		if(e.getEntity() instanceof Monster) {
			// Compared by reference, which works because onJoin refreshes p with the live Player
			// object.
			if (e.getTarget() == p) {
				
				LivingEntity m = (LivingEntity)e.getEntity();
				
				if (
				m.getType().equals(EntityType.ZOMBIE) ||
				m.getType().equals(EntityType.WITCH) ||
				m.getType().equals(EntityType.CREEPER) ||
				m.getType().equals(EntityType.SKELETON) ||
				m.getType().equals(EntityType.SPIDER) ||
				m.getType().equals(EntityType.CAVE_SPIDER) ||
				m.getType().equals(EntityType.ZOMBIE_VILLAGER) ||
				m.getType().equals(EntityType.PILLAGER) ||
				m.getType().equals(EntityType.ILLUSIONER) ||
				m.getType().equals(EntityType.DROWNED) ||
				m.getType().equals(EntityType.EVOKER) ||
				m.getType().equals(EntityType.HUSK) ||
				m.getType().equals(EntityType.STRAY))
					e.setCancelled(true);
				// Only the listed monster types are stopped; other monsters may still target the
				// vampire.
				return;
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		
		if (entity == null) return;
		// Damage is only handled when it hits the disguise. The player then takes it through
		// p.damage below, whose own event stops at this check.
		if (!e.getEntity().equals(entity.getBukkitEntity())) return;
		
		//If they are on the headstart, cancel the damage
		if (Game.state == Game.gameState.headstart) {
			e.setCancelled(true);
			return;
		}
		
		//Cancel sweep attack damage within this attack cooldown window
		if (e.getCause().equals(DamageCause.ENTITY_SWEEP_ATTACK) && p.getAttackCooldown() <= .04 && p.getAttackCooldown() > .0325) {
			// A sweep is cancelled only while the vampire's attack cooldown lies above 0.0325 and
			// at or below 0.04.
			e.setCancelled(true);
			return;
		}
		
		//Handle shield blocking
		if (p.isBlocking() && (
				e.getCause().equals(DamageCause.ENTITY_ATTACK) || 
				e.getCause().equals(DamageCause.ENTITY_SWEEP_ATTACK) ||
				e.getCause().equals(DamageCause.PROJECTILE))) {
			
			e.setCancelled(true);
			
			ItemStack shield;
			
			// The offhand shield wins when both hands hold one.
			if (p.getInventory().getItemInOffHand().getType().equals(Material.SHIELD)) {
				shield = p.getInventory().getItemInOffHand();
			} else {
				shield = p.getInventory().getItemInMainHand();
			}
			
			//If the shield breaks, remove it and play sound
			if (((Damageable)shield.getItemMeta()).getDamage() >= shield.getType().getMaxDurability()) {
				// A shield at or past max durability is destroyed instead of taking more wear.
				shield.setAmount(0);
				for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
					if (listeners instanceof Player) {
						((Player)listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1, 1);
						}
					}	
				p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1, 1);
				
			//If the shield doesn't break, add damage equal to damage taken and play sound
			} else {
				// Wear grows by the hit plus one, truncated, e.g. damage 10 and a 5.5 hit give 16.
				ItemMeta meta = shield.getItemMeta();
				((Damageable)meta).setDamage((int) (((Damageable)meta).getDamage() + e.getDamage() + 1));
				shield.setItemMeta(meta);
				
				for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
					if (listeners instanceof Player) {
						((Player)listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1, 1);
					}
				}
				p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1, 1);
			}
			
			return;
		}
		
		//Handle armor
		
		double armor = p.getAttribute(Attribute.GENERIC_ARMOR).getValue();
		
		// Reduction is min(20, max(armor/5, armor - damage/(2 + toughness/4)))/25, e.g. armor 10,
		// toughness 0 and a hit of 8 give max(2, 6) = 6, so the player takes 8 × 0.76 = 6.08.
		double toughness = p.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();
		
		//Apply armor damage reduction
		p.damage(e.getDamage() * (
		    1 - Math.min(20, Math.max(armor / 5, armor - e.getDamage() / (2 + toughness / 4))) / 25));
		
		//damage armor
		Utils.damageArmor(p, e.getDamage());
		
		//Prevent any missed damage
		e.setDamage(0);
		
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
		
		//If the player did not cause damage, return
		if (!e.getDamager().equals(p)) return; 
		
		//If the target is the entity, cancel
		if (entity != null && e.getEntity().equals(entity.getBukkitEntity())) {
			// Hitting one's own disguise is ignored.
			e.setCancelled(true);
			return;
		}
		
		//One heart damage if flying
		if (flying) 
			e.setDamage(1);
		
		
		//Restore food for damage dealt to player or villager
		if (e.getEntity().getType().equals(EntityType.PLAYER) || 
				e.getEntity().getType().equals(EntityType.VILLAGER) || (
				(e.getEntity().getType().equals(EntityType.WANDERING_TRADER)) && 
				(e.getCause().equals(DamageCause.ENTITY_ATTACK) || e.getCause().equals(DamageCause.ENTITY_SWEEP_ATTACK)))) {
			// Bat-form hits were set to 1, so they restore one food. The attack-cause test binds
			// only to wandering traders; hits on players and villagers count for any cause. Food
			// is capped at 20, e.g. 15 plus a 6.5 hit gives 20, and 12 plus 3.5 gives 15.
			if (p.getFoodLevel() + e.getDamage() < 20) {
				p.setFoodLevel((int) (p.getFoodLevel() + e.getDamage()));
			} else {
				p.setFoodLevel(20);
			}
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		
		if (!e.getPlayer().equals(p)) return;
		
		// The disguise is rebuilt 20 ticks after respawn and only if a game is running. The old
		// one is removed and nulled at once, so tick and function skip until then.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				
				if (Game.state == Game.gameState.started || Game.state == Game.gameState.headstart) {
					createEntity();
		    		sendPacket();
		    		sendItems();
				}
			}}, 20);
		killEntity();
		entity = null;
	}
	
	@EventHandler
	public void onEat(PlayerItemConsumeEvent e) {
		//If the player is not selected class, return
		if (!(e.getPlayer().equals(p))) return;
		else {
			// Every item use is cancelled, so hitting players and villagers is the only source of
			// food.
			p.sendMessage(Utils.chat("&cYou are a vampire, you must drink blood to satisfy your hunger!"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent e) {
		
		//If the player is not selected class, return
		if (!(e.getPlayer().equals(p))) return;
		
		//No entity, do nothing
		if (entity == null) return;
		
		//Only the tracking compass and boats are handled
		ItemStack item = p.getInventory().getItemInMainHand();
		// An empty branch lets the compass and the six boat types through; any other item returns.
		if (
				item.equals(compass) ||
				item.getType().equals(Material.ACACIA_BOAT) ||
				item.getType().equals(Material.BIRCH_BOAT) ||
				item.getType().equals(Material.DARK_OAK_BOAT) ||
				item.getType().equals(Material.JUNGLE_BOAT) ||
				item.getType().equals(Material.OAK_BOAT) ||
				item.getType().equals(Material.SPRUCE_BOAT)) {
		} else {
			return;
		}
		
		//Tracker compass
		if (item.equals(compass)) {
			
			// Right-clicking a block with the compass does nothing; other clicks pick a target.
			if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
			
			
			// With nobody nearby, the old target stays in place.
			if (Utils.closestPlayerTo(p) == null) {
				if (trackingTarget != null) {
					p.sendMessage(Utils.chat("&cNo speedrunners found in current world! &7&oCurrently tracking &a" + trackingTarget.getName() + "'s &7&olast known location"));
				} else {
					p.sendMessage(Utils.chat("&cNo locations found to track in world!"));
				}
				e.setCancelled(true);
				return;
			}
			
			trackingTarget = Utils.closestPlayerTo(p);
			p.sendMessage(Utils.chat("&bCurrently tracking &a" + trackingTarget.getName() + "'s &blocation"));
			e.setCancelled(true);
			return;
			
			//special boat code
		} else if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			
			
			
			// A boat is spawned on top of the targeted block by hand, with fluids counting as
			// blocks, and placed only on an upward face.
			if (e.getBlockFace() != null && e.getBlockFace() == BlockFace.UP) {
			
				Location loc = p.getTargetBlockExact(5, FluidCollisionMode.ALWAYS).getLocation();
				loc.setY(loc.getY() + 1);
				
				Boat boat = (Boat) p.getWorld().spawnEntity(loc, EntityType.BOAT);
				
				// An oak boat gets no wood type set and keeps the boat's default.
				if (p.getInventory().getItemInMainHand().getType().equals(Material.ACACIA_BOAT)) {
					boat.setWoodType(TreeSpecies.ACACIA);
				} else if (p.getInventory().getItemInMainHand().getType().equals(Material.BIRCH_BOAT)) {
					boat.setWoodType(TreeSpecies.BIRCH);
				} else if (p.getInventory().getItemInMainHand().getType().equals(Material.DARK_OAK_BOAT)) {
					boat.setWoodType(TreeSpecies.DARK_OAK);
				} else if (p.getInventory().getItemInMainHand().getType().equals(Material.JUNGLE_BOAT)) {
					boat.setWoodType(TreeSpecies.JUNGLE);
				} else if (p.getInventory().getItemInMainHand().getType().equals(Material.SPRUCE_BOAT)) {
					boat.setWoodType(TreeSpecies.REDWOOD); // Spruce is called REDWOOD here
				}
				
				// The whole held stack is used up, not just one boat.
				p.getInventory().getItemInMainHand().setAmount(0);
			}
		}
	}
	
	@EventHandler
	public void onPortal(PlayerPortalEvent e) {
		
		if (!e.getPlayer().equals(p)) return;
		
		// The disguise is torn down before the world changes and rebuilt one tick later in the
		// destination world, unless no game is running.
		killEntity();
		entity = null;
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				if (Game.state != Game.gameState.none) {
				createEntity();
				sendPacket();
				}
			}}, 1);
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		
		// Runs for the vampire's own death and for any kill the vampire makes.
		if (!e.getEntity().equals(p) && !p.equals(e.getEntity().getKiller())) return;
		
		if (e.getEntity().equals(p)) {
		
			//custom drop table
			Iterator<ItemStack> iter = e.getDrops().iterator();
			
			while (iter.hasNext()) {
				ItemStack item = iter.next();
				
				// When the vampire dies carrying the compass, it is removed from the drops
				if (item.equals(compass)) {
					// A zero amount on the dropped stack keeps the compass out of the death drops.
					item.setAmount(0);
				}
			}
			// Bat state is reset and the method returns, so the healing below applies only to
			// kills.
			p.setFlying(false);
			flying = false;
			p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(16);
			return;
		}
	
		// A kill heals 10 (five hearts), capped at max, e.g. max 16 and health 4 give 14, while
		// health 9 gives 16.
		if (p.getHealth() <= (p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() - 10)) {
			p.setHealth(p.getHealth() + 10); 
			} else p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		
		// Strength and absorption last 300 ticks.
		p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 300, 0, true));
		p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 300, 0, true));
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		
		//If the player is not selected class, return
		if (!(e.getPlayer().equals(p))) return;
		else {
			// The tracking compass cannot be dropped.
			if(e.getItemDrop().getItemStack().equals(compass)) {
				e.setCancelled(true);
			}
		}
		
	}
	
	@EventHandler
	public void onEntityInteract(PlayerInteractEntityEvent e) {
		
		if (entity == null) return;
		
		if (e.getRightClicked().equals(entity.getBukkitEntity())) {
			// Right-click interactions with the disguise are blocked.
			e.setCancelled(true);
		}	
	}
	
	@EventHandler
	public void onPlayerTP(PlayerTeleportEvent e) {
		
		if (entity == null) return;
		
		if (e.getPlayer().equals(p)) {
			// After a teleport the disguise is hidden from the vampire again.
			sendPacket();
		}
		
	}
	
	//Creates the disguise entity (an evoker)
	public void createEntity() {
		
		// The evoker spawns at the player's position with no AI, so it stays put between tick
		// updates. It is kept when far away, so it is not despawned.
		net.minecraft.server.v1_16_R3.World world = ((CraftWorld)p.getWorld()).getHandle();
		
		entity = new EntityEvoker(EntityTypes.EVOKER, world);
		
		entity.setPosition(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
		((CraftLivingEntity)entity.getBukkitEntity()).setRemoveWhenFarAway(false);
		((EntityEvoker)entity).setNoAI(true);
		
		if (plugin.getConfig().getBoolean("settings.silent_hunters")) 
			entity.setSilent(true);
		
		world.addEntity(entity);
	}
	
	/**
	 * Destroys the disguise only on the vampire's own client, so they are not blocked by their own
	 * disguise; the disguise must not be null.
	 */
	@Override
	public void sendPacket() {
		
		PacketPlayOutEntityDestroy destroyEntity = new PacketPlayOutEntityDestroy(entity.getBukkitEntity().getEntityId());
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(destroyEntity);
	}
	
	public void sendItems() {
		// Amount and name are set on the shared stack first, because equals checks elsewhere
		// compare against this same object.
		compass.setAmount(1);
		ItemMeta compassMeta = compass.getItemMeta();
		compassMeta.setDisplayName(Utils.chat("&c&lTracking Compass"));
		compass.setItemMeta(compassMeta);
		p.getInventory().addItem(compass);
	}
	
	/**
	 * Stops after the first matching stack, so at most one compass is cleared.
	 */
	@Override
	public void clearItems() {
		
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null && item.equals(compass)) {
				item.setAmount(0);
				return;
			}
		}	
	}
}
