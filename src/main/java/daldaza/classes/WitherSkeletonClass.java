/*
 * Disguises one player as a wither skeleton and runs that class's rules for them. The constructor
 * and createEntity spawn a server-side wither skeleton with no AI, and sendPacket hides it from
 * its owner. Each tick copies the player's position, rotation, health and held items onto it, and
 * tells every other player in the world to destroy the player's own entity, so they see only the
 * skeleton. function runs the ability cooldown, compass tracking and night buffs. The listeners
 * act only for the bound player, rebuild the disguise after join, respawn and portal, move damage
 * from the disguise onto the player, and run the book's zombie-horde ability and the compass.
 */
package daldaza.classes;

import daldaza.general.Game;
import daldaza.general.Main;
import daldaza.utils.Utils;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.ChatMessageType;
import net.minecraft.server.v1_16_R3.EntitySkeletonWither;
import net.minecraft.server.v1_16_R3.EntityTypes;
import net.minecraft.server.v1_16_R3.EnumHand;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.PacketPlayOutChat;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityHeadRotation;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WitherSkeletonClass extends ClassSelection implements Listener {

	private Main plugin;
	/**
	 * The disguise entity, set to null after respawn and portal until the delayed rebuild
	 * recreates it; tick and onDamage skip while it is null.
	 */
	private EntitySkeletonWither entity;
	private Player p;
	private Player trackingTarget = null;

	/**
	 * Lowered by one on each call to function; the chat messages present the remaining count as
	 * seconds.
	 */
	private int cooldown;
	/**
	 * Template stacks: inventory copies are found with equals, which compares meta too, so every
	 * change to these fields is written back into the slot that holds the copy.
	 */
	private ItemStack ability = new ItemStack(Material.BOOK);
	private ItemStack compass = new ItemStack(Material.COMPASS);

	public WitherSkeletonClass(Main plugin, UUID uuid) {
		this.plugin = plugin;
		// The first cooldown also covers the speedrunner headstart, so the book cannot be used
		// until the headstart plus one full cooldown has run out.
		cooldown = plugin.getConfig().getInt("AbilityHorde") + plugin.getConfig().getInt("speedrunner_headstart_in_seconds");
		p = Bukkit.getPlayer(uuid);
		createEntity();
		sendPacket();
		sendItems();
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

//RUNNING FUNCTIONS
	public void tick() {
		// Skipped while the disguise is being rebuilt. While the skeleton lives it mirrors the
		// player; once it dies, the player is killed as well.
		if (entity == null)
			return;

		if (entity.isAlive()) {
			entity.setPositionRotation(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(),
					p.getLocation().getYaw(), p.getLocation().getPitch());
			((CraftLivingEntity) entity.getBukkitEntity()).setHealth(p.getHealth());
			((CraftLivingEntity) entity.getBukkitEntity()).getEquipment().setItemInMainHand(p.getInventory().getItemInMainHand());
			((CraftLivingEntity) entity.getBukkitEntity()).getEquipment().setItemInOffHand(p.getInventory().getItemInOffHand());
			// The yaw is packed into a byte of 256 steps per turn, so a yaw of 90 degrees gives 90
			// * 256 / 360 = 64.
			PacketPlayOutEntityHeadRotation rotation = new PacketPlayOutEntityHeadRotation(entity,
					(byte) (p.getLocation().getYaw() * 256.0F / 360.0F));
			// The owner is skipped so they still see their own body. Other players get this packet
			// on every tick, not only once.
			PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(p.getEntityId());
			for (Player all : p.getWorld().getPlayers()) {
				if (all.equals(p))
					continue;
				((CraftPlayer) all).getHandle().playerConnection.sendPacket(rotation);
				((CraftPlayer) all).getHandle().playerConnection.sendPacket(destroyPacket);
			}
		} else if (p.getHealth() > 0)
			p.setHealth(0);
	}

	/**
	 * Each call moves the compass to the tracked player when both are in the same world and lowers
	 * the cooldown. When it reaches zero, the book gets its glow. The call then copies armour to
	 * the disguise and applies the night buffs.
	 */
	public void function() {
		//SET COMPASS
		if (trackingTarget != null && p.getWorld().equals(trackingTarget.getWorld()))
			p.setCompassTarget(trackingTarget.getLocation());
		//COOLDOWN
		if (cooldown > 0)
			--cooldown;
		else {
			//SET ABILITY
			if (!ability.containsEnchantment(Enchantment.BINDING_CURSE)) {
				// Scans slots 0 through 35 for the ability book. The binding curse is added only
				// as a glow marker once the cooldown reaches zero.
				for (int i = 0; i < 36; ++i) {
					ItemStack content = p.getInventory().getItem(i);
					if (content == null)
						continue;
					// A match needs the same meta, so only the book given by sendItems is found.
					// After the curse is added to the field, the field is written back to the slot
					// so both stay equal.
					if (content.equals(ability)) {
						ability.addUnsafeEnchantment(Enchantment.BINDING_CURSE, 1);
						p.getInventory().setItem(i, ability);
						break;
					}
				}
			}
		}
		//SET ARMOR
		if (entity != null)
			((CraftLivingEntity) entity.getBukkitEntity()).getEquipment().setArmorContents(p.getInventory().getArmorContents());
	 	//DURING NIGHT
		if (p.getWorld().getEnvironment() == World.Environment.NORMAL && (p.getWorld().getTime() < 13000 || p.getWorld().getTime() > 23000))
			return;
		// Reached at overworld night, when the time is from 13000 to 23000, and at any time in
		// other dimensions. The effects last 40 ticks and are reapplied on each call.
		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, true));
		p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 40, 0, true));
		// The 19.8 check keeps the added 0.2 from pushing health over 20.
		if (p.getHealth() <= 19.8)
			p.setHealth(p.getHealth() + 0.2);
	}

//INTERFACE DETAILS
	public static void details(Player p, Main plugin) {
		// Static, so the class can be described before any instance exists.
		p.sendMessage(Utils.chat("&3==================\n&2&lWither Skeleton\n&e&lClass Details:"));
		p.sendMessage(Utils.chat("&e&lAbility Horde - &elets you call on great hordes of buffed zombies to assist you during the night &c" +  plugin.getConfig().getInt("AbilityHorde") + "s &ecooldown"));
		p.sendMessage(Utils.chat("&a-Gain a strong buff during the night"));
		p.sendMessage(Utils.chat("&a-Immunity to most mobs"));
		p.sendMessage(Utils.chat("&c-Burn in daylight"));
		p.sendMessage(Utils.chat("&c-Undead only regenerate when eating raw meats or at night"));
		p.sendMessage(Utils.chat(" "));
		// The clickable BACK and SELECT buttons need a JSON chat component, so they are sent as a
		// raw chat packet and not through sendMessage.
		String json = "[\"\",{\"text\":\"[BACK]   \",\"color\":\"red\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/daldaza:classselection\"}},{\"text\":\"[SELECT]\",\"color\":\"green\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/daldaza:select:witherskeleton\"}}]";
		PacketPlayOutChat packet =  new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a(json), ChatMessageType.CHAT, p.getUniqueId());
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
		p.sendMessage(Utils.chat("&3=================="));
		p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1f);
	}

//LISTENERS
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The Player object changes on rejoin, so the match is by UUID and p is rebound.
		if (!e.getPlayer().getUniqueId().equals(p.getUniqueId()))
			return;
		// p is replaced so later equals checks match the new Player object. The disguise is
		// rebuilt, but items are not sent again.
		p = e.getPlayer();
		createEntity();
		sendPacket();
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		if (entity != null)
			entity.killEntity();
	}

	@EventHandler
	public void onTarget(EntityTargetEvent e) {
		// Any Monster that tries to target this player is stopped.
		if (e.getEntity() instanceof Monster && e.getTarget() == p)
			e.setCancelled(true);
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		// Only damage to the disguise counts here; the player takes damage through p.damage below.
		if (entity == null || !e.getEntity().equals(entity.getBukkitEntity()))
			return;

		//HEADSTART
		if (Game.state == Game.gameState.headstart) {
			// During the headstart the disguise takes no damage.
			e.setCancelled(true);
			return;
		}

		//BLOCKING & ARMOR CALCULATIONS
		else if (p.isBlocking() && e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) {
			// A blocked melee hit is cancelled, and the shield wears down in its place. The
			// off-hand shield is used if there is one, otherwise the main-hand item.
			e.setCancelled(true);
			ItemStack shield;
			if (p.getInventory().getItemInOffHand().getType().equals(Material.SHIELD))
				shield = p.getInventory().getItemInOffHand();
			else
				shield = p.getInventory().getItemInMainHand();
			// A shield at or past its maximum durability is removed by emptying its stack.
			if (shield.getDurability() >= shield.getType().getMaxDurability()) {
				shield.setAmount(0);
				for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
					if (listeners instanceof Player)
						((Player) listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1f, 1f);
				}
				return;
			} else {
				// Wear is the damage plus one, cut to a short: durability 10 hit for 4.5 becomes
				// 15.5, stored as 15.
				shield.setDurability((short) (shield.getDurability() + e.getDamage() + 1));

				for (Entity listeners : p.getNearbyEntities(5, 5, 5)) {
					if (listeners instanceof Player)
						((Player) listeners).playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1f, 1f);
				}
				return;
			}
		} else {
			double armor = p.getAttribute(Attribute.GENERIC_ARMOR).getValue();
			double toughness = p.getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();
			// Armour reduction: for 10 damage with 10 armour and 0 toughness, max(10/5, 10 - 10/2)
			// = 5, capped at 20, so 5/25 = 20% is removed and the player takes 8.
			p.damage(e.getDamage() * (1 - Math.min(20, Math.max(armor / 5, armor - e.getDamage() / (2 + toughness / 4))) / 25));
			Utils.damageArmor(p, e.getDamage());
			// The disguise itself takes nothing; its health is copied from the player on each tick
			// anyway.
			e.setDamage(0);
		}
	}

	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
		if (!e.getDamager().equals(p))
			return;
		// Makes the disguise swing its arm when the player hits something.
		entity.swingHand(EnumHand.MAIN_HAND);
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		// Rebuilt one tick later and only while a game is running. Clearing entity right away
		// stops tick and onDamage from using the dead skeleton in the meantime.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				if (Game.state == Game.gameState.started || Game.state == Game.gameState.headstart) {
					createEntity();
					sendPacket();
					sendItems();
				}
			}
		}, 1L);
		entity = null;
	}

	@EventHandler
	public void onPlayerRegainHealth(EntityRegainHealthEvent e) {
		if (!e.getEntity().equals(p))
			return;
		// Stops natural healing from saturation and regeneration, so this player heals only from
		// raw meat and the night bonus.
		if (e.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || e.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN)
			e.setCancelled(true);
	}

	@EventHandler
	public void onEat(PlayerItemConsumeEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		ItemStack item = e.getItem();
		// Raw meats and rotten flesh give Regeneration II for 100 ticks.
		if (item.getType().equals(Material.BEEF) || item.getType().equals(Material.PORKCHOP) || item.getType().equals(Material.MUTTON) || item.getType().equals(Material.CHICKEN) || item.getType().equals(Material.RABBIT) || item.getType().equals(Material.ROTTEN_FLESH))
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100,1, true));
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		// Any left click swings the disguise's arm, whatever is held.
		if (e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK))
			entity.swingHand(EnumHand.MAIN_HAND);
		if (!p.getInventory().getItemInMainHand().equals(ability) && !p.getInventory().getItemInMainHand().equals(compass))
			return;
		// Right-clicking a block returns without cancelling. Every other action, left clicks
		// included, goes on to use the book or the compass.
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
			return;
		//ABILITY HORDE
		if (p.getInventory().getItemInMainHand().equals(ability)) {
			//COOLDOWN
			if (cooldown > 0) {
				p.sendMessage(Utils.chat("&cAbility on cooldown for &e" + cooldown + "s"));
				e.setCancelled(true);
				return;
			} else {
				//FIND SPEEDRUNNER TARGET
				Player target = p;
				// The labelled break leaves both loops at the first speedrunner in the order
				// getNearbyEntities returns.
				findPlayer: for (Entity near : p.getNearbyEntities(70, 70, 70)) {
					if (!(near instanceof Player))
						continue;
					UUID possibleTarget = near.getUniqueId();
					for (UUID check : Game.speedrunners) {
						if (check.equals(possibleTarget)) {
							target = Bukkit.getPlayer(possibleTarget);
							break findPlayer;
						}
					}
				}
				if (target.equals(p)) {
					p.sendMessage(Utils.chat("&cNo targets in range!"));
					e.setCancelled(true);
					return;
				}
				p.sendMessage(Utils.chat("&eHorde is targeting &a" + target.getName()));
				// Later cooldowns do not include the headstart.
				cooldown = plugin.getConfig().getInt("AbilityHorde");
				p.playSound(p.getLocation(), Sound.BLOCK_RESPAWN_ANCHOR_SET_SPAWN,1,1);
				//REMOVE GLOW
				for (int i = 0; i < 36; ++i) {
					ItemStack content = p.getInventory().getItem(i);
					if (content == null)
						continue;
					if (content.equals(ability)) {
						ability.removeEnchantment(Enchantment.BINDING_CURSE);
						p.getInventory().setItem(i, ability);
						break;
					}
				}
				//GATHER ZOMBS
				int count = 0;
				// Only zombies and zombie villagers within 50 blocks take part.
				for (Entity near : p.getNearbyEntities(50, 50, 50)) {
					if (!near.getType().equals(EntityType.ZOMBIE) && !near.getType().equals(EntityType.ZOMBIE_VILLAGER))
						continue;
					else if (near.equals(entity.getBukkitEntity()))
						continue;
					Monster bz = (Monster) near;
					bz.setCanPickupItems(true);
					// Each source zombie gets Speed III and Strength III for 900 ticks and is set
					// on the target.
					bz.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 900, 2, true));
					bz.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 900, 2, true));
					bz.setTarget(target);
					Random rand = new Random();
					// Each source spawns 8 more of its own type, so at most three sources give 24
					// new zombies plus any riders.
					for (int i = 0; i < 8; ++i) {
						Zombie mob = (Zombie) bz.getWorld().spawnEntity(bz.getLocation(), bz.getType());
						// About one in five spawned zombies is a baby.
						if (rand.nextInt(5) == 1)
							mob.setBaby();
						mob.setCanPickupItems(true);
						// Speed amplifier is 2 to 4 and Strength amplifier 0 to 2, both random.
						mob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 900, rand.nextInt(3) + 2, true));
						mob.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 900, rand.nextInt(3), true));
						// One in ten gets a rider of the same type, which gets no buffs and no
						// target.
						if (rand.nextInt(10) == 1)
							mob.addPassenger(bz.getWorld().spawnEntity(bz.getLocation(), bz.getType()));
						// Each iron piece has its own 1 in 7 chance.
						if (rand.nextInt(7) == 1)
							mob.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
						if (rand.nextInt(7) == 1)
							mob.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
						if (rand.nextInt(7) == 1)
							mob.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
						if (rand.nextInt(7) == 1)
							mob.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						mob.setTarget(target);
					}
					++count;
					// No more than three source zombies are used.
					if (count >= 3)
						break;
				}
				e.setCancelled(true);
				return;
			}
		}
		//REIGNITE COMPASS
		else {
			// With no player found, the old target is kept, and function keeps pointing at them.
			if (Utils.closestPlayerTo(p) == null) {
				if (trackingTarget != null)
					p.sendMessage(Utils.chat("&cNo speedrunners found in current world! &7&oCurrently tracking &a" + trackingTarget.getName() + "'s &7&olast known location"));
				else
					p.sendMessage(Utils.chat("&cNo locations found to track in world!"));
				e.setCancelled(true);
				return;
			} else {
				trackingTarget = Utils.closestPlayerTo(p);
				p.sendMessage(Utils.chat("&bCurrently tracking &a" + trackingTarget.getName() + "'s &blocation"));
			}
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPortal(PlayerPortalEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		// The disguise is killed before the world changes and rebuilt a tick later in the new
		// world, unless the game has ended.
		entity.setHealth(0);
		entity = null;
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				if (Game.state != Game.gameState.none) {
					createEntity();
					sendPacket();
				}
			}
		}, 1L);
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if (!e.getEntity().equals(p))
			return;
		// Book and compass drops are emptied; the respawn handler gives new ones through
		// sendItems.
		for (ItemStack item : e.getDrops()) {
			if (item.equals(ability) || item.equals(compass))
				item.setAmount(0);
		}
	}

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		if (!e.getPlayer().equals(p))
			return;
		// The book and compass cannot be dropped.
		if (e.getItemDrop().getItemStack().equals(ability))
			e.setCancelled(true);
		else if (e.getItemDrop().getItemStack().equals(compass))
			e.setCancelled(true);
	}

//METHODS
	public void createEntity() {
		// Builds the skeleton at the player's position with no AI and no removal when far away. It
		// is silent if "silent_hunters" is set.
		World world = p.getWorld();
		net.minecraft.server.v1_16_R3.World mcWorld = ((CraftWorld)world).getHandle();
		entity = new EntitySkeletonWither(EntityTypes.WITHER_SKELETON, mcWorld);
		entity.setPosition(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
		((CraftLivingEntity) entity.getBukkitEntity()).setRemoveWhenFarAway(false);
		entity.setNoAI(true);
		if (plugin.getConfig().getBoolean("silent_hunters"))
			entity.setSilent(true);
		mcWorld.addEntity(entity);

		// make sure to sit on slime
		Slime slime = (Slime) p.getWorld().spawnEntity(p.getLocation(), EntityType.SLIME);
		slime.setSilent(true);
		slime.setSize(1);
		slime.setAI(false);
		slime.addPassenger(p);
	}

	public void sendPacket() {
		// Sent only to the owner, so the disguise is hidden from them and still shown to other
		// players.
		PacketPlayOutEntityDestroy destroyEntity = new PacketPlayOutEntityDestroy(entity.getBukkitEntity().getEntityId());
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(destroyEntity);
	}

	public void sendItems() {
		// Resets the amount and meta of the template fields before handing out copies, so later
		// equals checks match the new items.
		ability.setAmount(1);
		ItemMeta meta = ability.getItemMeta();
		meta.setDisplayName(Utils.chat("&e&lAbility Horde"));
		ArrayList <String> lore = new ArrayList<>();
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
		// Empties every stack that equals the book or compass template.
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null && (item.equals(ability) || item.equals(compass)))
				item.setAmount(0);
		}
	}
}
