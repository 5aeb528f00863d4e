// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.EntityTypes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: loads the plug-in from plugin.yml, hands out events, runs the scheduler by
 * ticks, and takes one console line a step (README). What players are told is printed.
 */
public class CraftServer implements Server, PluginManager, BukkitScheduler {
	public static CraftServer instance;
	public final CraftWorld world = new CraftWorld("world", World.Environment.NORMAL);
	public final CraftWorld nether = new CraftWorld("world_nether", World.Environment.NETHER);
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, CraftPlayer> offline = new HashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String name) { return true; }
		public void sendMessage(String message) { print("[to CONSOLE] " + message); }
		public String getName() { return "CONSOLE"; }
	};
	public long currentTick;
	private int nextTask = 1;
	public boolean stopped;

	private static final class Task {
		final int id;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, Runnable runnable, long next, long period) {
			this.id = id;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public CraftServer(File folder, PrintStream out) {
		this.out = out;
		instance = this;
		Bukkit.setServer(this);
		HandlerList.clear();
		plugin = JavaPlugin.load(this, new File(folder, "plugins"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws IOException {
		CraftServer server = new CraftServer(new File("."), System.out);
		server.print("[server] ready: one line a step, e.g. join Alice op, daldaza start, tick 20, look Alice, stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !server.stopped && (line = in.readLine()) != null; ) {
			server.run(line);
		}
		if (!server.stopped) {
			server.run("stop");
		}
	}

	public void print(String text) {
		out.println(ChatColor.stripColor(text));
	}

	public PluginManager getPluginManager() { return this; }
	/**
	 * This stub returns a snapshot copy, whereas CraftBukkit returns an unmodifiable view of the
	 * live player list.
	 */
	public Collection<CraftPlayer> getOnlinePlayers() { return new ArrayList<>(players.values()); }

	public CraftPlayer getPlayer(UUID id) {
		for (CraftPlayer p : players.values()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * This stub prints the message once and returns the online count, whereas Bukkit sends it to
	 * each recipient and returns how many got it.
	 */
	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		return players.size();
	}

	/**
	 * The owner is ignored here, whereas Bukkit files the handlers under the plugin and refuses to
	 * register them for a disabled one.
	 */
	public void registerEvents(Listener listener, Plugin owner) {
		HandlerList.register(listener);
	}

	public void callEvent(Event event) {
		// A failing handler is reported here with only its top stack frame, whereas Bukkit logs
		// the full trace.
		HandlerList.call(event, (e, error) -> report(e.getClass().getSimpleName(), error));
	}

	private void report(String what, Throwable error) {
		print("[error] " + what + ": " + error + (error.getStackTrace().length > 0 ? " at " + error.getStackTrace()[0] : ""));
	}

	public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
		// CraftBukkit's delayed task passes -1 as its period, because there a period of 0 would
		// mean every tick.
		return scheduleSyncRepeatingTask(owner, task, delay, 0);
	}

	/** A task runs first after delay ticks (at least 1), then every period ticks; period 0 runs once. */
	public int scheduleSyncRepeatingTask(Plugin owner, Runnable task, long delay, long period) {
		// CraftBukkit raises a period of 0 to 1, so a task given period 0 repeats every tick there
		// but runs once here.
		tasks.add(new Task(nextTask, task, currentTick + Math.max(1, delay), period));
		return nextTask++;
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.id == id);
	}

	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (t.next <= currentTick && tasks.contains(t)) {
				if (t.period > 0) {
					t.next += t.period;
				} else {
					tasks.remove(t);
				}
				try {
					t.runnable.run();
				} catch (RuntimeException | Error e) {
					report("task " + t.id, e);
				}
			}
		}
		for (CraftWorld w : Arrays.asList(world, nether)) {
			for (CraftEntity e : new ArrayList<>(w.entities)) {
				e.tick();
			}
		}
	}

	public void damage(Entity target, Entity damager, DamageCause cause, double amount) {
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(target, cause, amount) : new EntityDamageByEntityEvent(damager, target, cause, amount);
		if (cancelled(event, "damage to " + target)) {
			return;
		}
		if (target instanceof CraftLivingEntity && ((CraftLivingEntity) target).isValid()) {
			CraftLivingEntity living = (CraftLivingEntity) target;
			if (damager instanceof Player) {
				living.killer = (Player) damager;
			}
			living.setHealth(living.getHealth() - event.getDamage());
		}
	}

	/** A player's drops are its inventory; a mob's are copies of its equipment. */
	public void die(CraftLivingEntity dead) {
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : dead.equipment.getContents()) {
			if (item != null) {
				drops.add(dead instanceof Player ? item : new ItemStack(item));
			}
		}
		EntityDeathEvent event = dead instanceof Player ? new PlayerDeathEvent((Player) dead, drops, dead.getName() + " died") : new EntityDeathEvent(dead, drops);
		callEvent(event);
		drops.removeIf(item -> item.getAmount() <= 0);
		if (!drops.isEmpty()) {
			print("[drops] " + (dead instanceof Player ? dead.getName() : dead.getType() + " " + dead.getEntityId()) + ": " + drops);
		}
		if (dead instanceof Player) {
			dead.equipment.clear();
			announce(((PlayerDeathEvent) event).getDeathMessage());
		} else {
			dead.remove();
		}
	}

	private void announce(String message) {
		if (message != null && !message.isEmpty()) {
			print("[broadcast] " + message);
		}
	}

	private boolean cancelled(Event event, String what) {
		callEvent(event);
		if (event.isCancelled()) {
			print("[server] " + what + " was cancelled");
		}
		return event.isCancelled();
	}

	private CraftPlayer player(String name) {
		CraftPlayer p = players.get(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private CraftEntity entity(String ref) {
		if (players.containsKey(ref)) {
			return players.get(ref);
		}
		for (CraftWorld w : Arrays.asList(world, nether)) {
			for (CraftEntity e : w.entities) {
				if (String.valueOf(e.getEntityId()).equals(ref)) {
					return e;
				}
			}
		}
		throw new IllegalArgumentException("no entity " + ref);
	}

	/** Runs one console line (README); anything not listed there is a console command. */
	public void run(String line) {
		String[] a = line.trim().split(" +");
		try {
			switch (a[0]) {
			case "": break;
			case "join": join(a[1], a.length > 2 && a[2].equals("op")); break;
			case "quit": quit(player(a[1])); break;
			case "cmd": dispatch(player(a[1]), line.trim().split(" +", 3)[2]); break;
			case "tab": tab(player(a[1]), line.replaceFirst("^\\s*tab +\\S+ ", "")); break;
			case "click": click(player(a[1]), Integer.parseInt(a[2])); break;
			case "close": player(a[1]).closeInventory(); break;
			case "move": case "tp": move(player(a[1]), a[0], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])); break;
			case "portal": portal(player(a[1])); break;
			case "give": player(a[1]).equipment.addItem(new ItemStack(Material.valueOf(a[2].toUpperCase()), a.length > 3 ? Integer.parseInt(a[3]) : 1)); break;
			case "wear": wear(player(a[1]), Material.valueOf(a[2].toUpperCase())); break;
			case "hold": player(a[1]).equipment.held = Integer.parseInt(a[2]); break;
			case "use": use(player(a[1]), a[2].equals("left"), a.length > 3 ? a[3] : null); break;
			case "eat": eat(player(a[1])); break;
			case "drop": drop(player(a[1])); break;
			case "shield": player(a[1]).blocking = a[2].equals("on"); break;
			case "fly": fly(player(a[1]), a[2].equals("on")); break;
			case "hit": hit(player(a[1]), entity(a[2]), Double.parseDouble(a[3])); break;
			case "hurt": damage(entity(a[1]), null, a.length > 3 ? DamageCause.valueOf(a[3].toUpperCase()) : DamageCause.CUSTOM, Double.parseDouble(a[2])); break;
			case "heal": heal(player(a[1]), Double.parseDouble(a[2]), EntityRegainHealthEvent.RegainReason.valueOf(a[3].toUpperCase())); break;
			case "respawn": respawn(player(a[1])); break;
			case "spawn": spawn(EntityType.valueOf(a[1].toUpperCase()), a); break;
			case "aggro": aggro((CraftLivingEntity) entity(a[1]), player(a[2])); break;
			case "roof": world.setRoof(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
			case "time": world.setTime(Long.parseLong(a[1])); break;
			case "tick": for (int i = Integer.parseInt(a[1]); i > 0; i--) tick(); break;
			case "look": look(player(a[1])); break;
			case "stop": stop(); break;
			default: dispatch(console, line.trim());
			}
		} catch (RuntimeException e) {
			print("[server] cannot run '" + line.trim() + "': " + e.getMessage());
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.replaceFirst("^/", "").split(" +");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException | Error e) {
			report("command " + text, e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	private void tab(CraftPlayer p, String text) {
		String[] words = text.split(" ", -1);
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		List<String> offered = command == null ? new ArrayList<>() : command.tabComplete(p, words[0], Arrays.copyOfRange(words, 1, words.length));
		print("[tab " + p.getName() + "] " + (offered.isEmpty() ? "(nothing)" : String.join(", ", offered)));
	}

	private void join(String name, boolean op) {
		if (players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is online already");
		}
		CraftPlayer p = (CraftPlayer) new EntityPlayer(world.getHandle()).getBukkitEntity();
		p.login(name, op);
		CraftPlayer old = offline.remove(name);
		if (old != null) {
			p.restore(old);
		} else {
			p.moveTo(world, 0, 64, 0, 0, 0);
		}
		players.put(name, p);
		((CraftWorld) p.getWorld()).add(p);
		PlayerJoinEvent event = new PlayerJoinEvent(p, name + " joined the game");
		callEvent(event);
		announce(event.getJoinMessage());
	}

	private void quit(CraftPlayer p) {
		p.closeInventory();
		PlayerQuitEvent event = new PlayerQuitEvent(p, p.getName() + " left the game");
		callEvent(event);
		announce(event.getQuitMessage());
		players.remove(p.getName());
		p.remove();
		offline.put(p.getName(), p);
	}

	private void click(CraftPlayer p, int slot) {
		if (p.open == null) {
			throw new IllegalArgumentException(p.getName() + " has no inventory open");
		}
		callEvent(new InventoryClickEvent(p, p.open, p.open.getItem(slot)));
	}

	private void move(CraftPlayer p, String how, double x, double y, double z) {
		Event event = how.equals("move") ? new PlayerMoveEvent(p) : new PlayerTeleportEvent(p);
		if (!cancelled(event, p.getName() + "'s " + how)) {
			p.moveTo(p.getWorld(), x, y, z, p.getLocation().getYaw(), p.getLocation().getPitch());
		}
	}

	private void portal(CraftPlayer p) {
		if (!cancelled(new PlayerPortalEvent(p), p.getName() + "'s portal")) {
			Location at = p.getLocation();
			p.moveTo(p.getWorld() == world ? nether : world, at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch());
			print("[server] " + p.getName() + " is in " + p.getWorld());
		}
	}

	private void wear(CraftPlayer p, Material m) {
		String n = m.name();
		p.equipment.setItem(n.endsWith("_BOOTS") ? 36 : n.endsWith("_LEGGINGS") ? 37 : n.endsWith("_CHESTPLATE") ? 38 : n.endsWith("_HELMET") ? 39 : 40, new ItemStack(m));
	}

	private void use(CraftPlayer p, boolean left, String at) {
		if (at != null && at.matches("\\d+")) {
			cancelled(new PlayerInteractEntityEvent(p, entity(at)), p.getName() + "'s click on " + at);
			return;
		}
		if (left) {
			p.lastSwing = currentTick;
		}
		Action action = Action.valueOf((left ? "LEFT" : "RIGHT") + "_CLICK_" + (at != null ? "BLOCK" : "AIR"));
		cancelled(new PlayerInteractEvent(p, action, at != null ? BlockFace.UP : null), p.getName() + "'s " + action);
	}

	private void eat(CraftPlayer p) {
		ItemStack held = p.equipment.getItemInMainHand();
		if (held.getType().food == 0) {
			throw new IllegalArgumentException(p.getName() + " holds nothing to eat");
		}
		if (!cancelled(new PlayerItemConsumeEvent(p, new ItemStack(held)), p.getName() + "'s eating")) {
			held.setAmount(held.getAmount() - 1);
			p.food = Math.min(20, p.food + held.getType().food);
		}
	}

	private void drop(CraftPlayer p) {
		ItemStack held = p.equipment.getItemInMainHand();
		if (held.getType() == Material.AIR) {
			throw new IllegalArgumentException(p.getName() + " holds nothing");
		}
		CraftItem item = (CraftItem) new net.minecraft.server.v1_16_R3.Entity(new EntityTypes(EntityType.DROPPED_ITEM), world.getHandle()).getBukkitEntity();
		item.stack = new ItemStack(held);
		Location at = p.getLocation();
		item.moveTo(p.getWorld(), at.getX(), at.getY(), at.getZ(), 0, 0);
		if (!cancelled(new PlayerDropItemEvent(p, item), p.getName() + "'s drop")) {
			held.setAmount(0);
			((CraftWorld) p.getWorld()).add(item);
		}
	}

	private void fly(CraftPlayer p, boolean on) {
		if (on && !p.allowFlight) {
			throw new IllegalArgumentException(p.getName() + " may not fly");
		}
		p.flying = on;
	}

	private void hit(CraftPlayer p, CraftEntity target, double amount) {
		p.lastSwing = currentTick;
		damage(target, p, DamageCause.ENTITY_ATTACK, amount);
	}

	private void heal(CraftPlayer p, double amount, EntityRegainHealthEvent.RegainReason reason) {
		if (!cancelled(new EntityRegainHealthEvent(p, amount, reason), p.getName() + "'s healing")) {
			p.setHealth(p.getHealth() + amount);
		}
	}

	private void respawn(CraftPlayer p) {
		if (p.getHealth() > 0) {
			throw new IllegalArgumentException(p.getName() + " is not dead");
		}
		p.setHealth(p.getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue());
		p.food = 20;
		p.fireTicks = 0;
		p.flying = false;
		p.effects.clear();
		p.moveTo(world, 0, 64, 0, 0, 0);
		callEvent(new PlayerRespawnEvent(p));
	}

	private void spawn(EntityType type, String[] a) {
		CraftWorld in = a.length > 5 && a[5].equals(nether.toString()) ? nether : world;
		Entity e = in.spawnEntity(new Location(in, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0), type);
		print("[server] spawned " + type + " " + e.getEntityId());
	}

	private void aggro(CraftLivingEntity mob, CraftPlayer target) {
		if (!cancelled(new EntityTargetEvent(mob, target), mob.getType() + " " + mob.getEntityId() + "'s targeting")) {
			mob.target = target;
			print("[server] " + mob.getType() + " " + mob.getEntityId() + " targets " + target.getName());
		}
	}

	private void look(CraftPlayer p) {
		String me = "[look " + p.getName() + "] ";
		print(me + "health " + p.getHealth() + "/" + p.getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue() + ", food " + p.food
				+ ", " + p.gameMode + (p.allowFlight ? ", may fly" : "") + (p.flying ? ", flying" : "") + (p.fireTicks > 0 ? ", burning" : "")
				+ (p.blocking ? ", blocking" : "") + ", at " + p.getWorld() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
		print(me + "effects: " + p.effects.values());
		print(me + "inventory: " + p.equipment + (p.equipment.held != 0 ? " (holds slot " + p.equipment.held + ")" : ""));
		print(me + "open: " + (p.open == null ? "nothing" : p.open.title + ": " + p.open));
		List<String> seen = new ArrayList<>();
		for (CraftEntity e : ((CraftWorld) p.getWorld()).entities) {
			if (e != p && !p.getHandle().playerConnection.hidden.contains(e.getEntityId())) {
				seen.add(e.toString());
			}
		}
		print(me + "sees: " + seen);
		print(me + "heard and saw: " + p.senses);
		p.senses.clear();
	}

	public void stop() {
		plugin.onDisable();
		stopped = true;
		print("[server] stopped");
	}
}
