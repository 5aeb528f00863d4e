package daldaza.general;

import daldaza.classes.ClassSelection;
import daldaza.classes.VampireClass;
import daldaza.classes.ZombieClass;
import daldaza.utils.RepeatingTask;
import daldaza.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * <p><strong>Game Class</strong></p>
 * <p style="width: 500px;">This class handles the whole game. It is triggered from the start command {@link daldaza.commands.StartGame}<br>
 * and then it runs from here on. It runs a 1 tick repeating task and a 1 second repeating task that fire the events from the {@link ClassSelection} class.</p>
 */

public class Game implements Listener {
    private Main plugin;
    /**
     * Game State
     */
    public static gameState state;
    /**
     * Enum list for game state
     */
    public enum gameState {
        none, selection, headstart, started
    }
    /**
     * {@code ArrayList<UUID> speedrunners} - Stores the UUID's of players in the Speedrunner group
     */
    public static ArrayList<UUID> speedrunners = new ArrayList<UUID>();
    /**
     * {@code ArrayList<UUID> hunters} - Stores the UUID's of players in the Hunter group
     */
    private ArrayList<UUID> hunters = new ArrayList<UUID>();
    /**
     * {@code ArrayList<UUID> spectators} - Stores the UUID's of players in the Spectator group
     */
    private ArrayList<UUID> spectators = new ArrayList<UUID>();
    /**
     * {@code HashMap<UUID, Boolean> isHunter} - Stores the UUID and whether they are set as a Hunter or not
     */
    private HashMap<UUID, Boolean> isHunter = new HashMap<UUID, Boolean>();
    /**
     * {@code ArrayList<ClassSelection> handler} - Stores the current hunter players and set subclass
     */
    public static ArrayList<ClassSelection> handler = new ArrayList<ClassSelection>();
    /**
     * {@code Inventory roleInv} - Inventory used for role selection during pre-game
     */
    private Inventory roleInv;
    /**
     * {@code Inventory hunterInv} - Inventory used for class selection during pre-game
     */
    private Inventory hunterInv;
    /**
     * {@code int amountOfPlayers} - Int used to count how many players still have to select a role
     */
    private int amountOfPlayers;
    /**
     * New game starter {@code Game::new}
     * @param plugin Main object from java
     */
    public Game(Main plugin) {
        this.plugin = plugin;
        // Listeners are registered before start so that role clicks made right after the menu
        // opens are already handled.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        start();
    }
    /**
     * Start function <code>game::start</code>
     * See {@link daldaza.commands.StartGame} flows into this function <br>
     * <p><strong>Activities:</strong></p>
     * <ol type="1">
     *     <li>Opens selection window for players to select a role (speedrunner, hunter, spectator)</li>
     *     <li>Get total amount of players online</li>
     *     <li>Waits with a 5 tick repeating task until all players have chosen roles</li>
     *     <li>Set hunters to blindness</li>
     *     <li>Open class selector for hunters to select a hunter class</li>
     *     <li>Hunters without a class are given the Zombie class when the headstart ends</li>
     *     <li>Repeating class functions begin once the game has started</li>
     * </ol>
     */
    public void start(){
            // Selection and none both begin role selection; started launches the class task loops;
            // headstart falls through to the final branch.
            if (state == gameState.selection || state == gameState.none) {
                //Opens selection window for players to select a role (speedrunner, hunter, spectator)
                roleSelect();
                state = gameState.selection;
                // This counts down once per role chosen, and once per player leaving during
                // selection without a role, and up once per player joining during it; at zero or
                // below the headstart begins.
                amountOfPlayers = Bukkit.getOnlinePlayers().size();
                //Get total amount of players online
                //Marks every online player as a non hunter
                for (Player player : Bukkit.getOnlinePlayers()) {
                    isHunter.put(player.getUniqueId(), false);
                }
                // The task polls every 5 ticks from the first tick instead of reacting to events,
                // so a role chosen by the last player is acted on within 5 ticks.
                new RepeatingTask(plugin, 0, 5) {
                    @Override
                    public void run() {
                        //Start the game with a 5 tick repeating task until all players have chosen roles
                        if (amountOfPlayers <= 0) {
                            // The poller is cancelled first, so the headstart and release steps
                            // run only once for each selection round.
                            cancel();
                            Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &eThe game has begun &c" + plugin.getConfig().getInt("settings.speedrunner_headstart_in_seconds") + " seconds &euntil hunters are released!"));
                            for (Player listeners : Bukkit.getOnlinePlayers()) {
                                listeners.playSound(listeners.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1);
                            }
                            state = gameState.headstart;
                            createHunterInv();

                            for (UUID uuid : hunters) {
                                //Set hunters to blindness
                                Player p = Bukkit.getPlayer(uuid);
                                // A hunter who left after choosing is skipped.
                                if (p == null) continue;
                                // Seconds are turned into ticks at 20 per second, so a 30 second
                                // headstart gives blindness for 600 ticks, ending when the hunters
                                // are released.
                                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.getConfig().getInt("settings.speedrunner_headstart_in_seconds") * 20, 1));
                                //Open class selector for hunters to select a hunter class
                                p.openInventory(hunterInv);
                                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1);
                            }
                            //Release the hunters after the headstart ends
                            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                @Override
                                public void run() {
                                    state = gameState.started;
                                    Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &cHunters have been released!"));
                                    // The label lets a hunter who already has a class skip
                                    // straight to the next player from inside the inner loop.
                                    players:
                                    for (Player listeners : Bukkit.getOnlinePlayers()) {
                                        listeners.playSound(listeners.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1, 1);
                                        // This unboxes the stored value, so every online player
                                        // needs an entry in isHunter by now; onJoin adds one for
                                        // each joining player.
                                        if (isHunter.get(listeners.getUniqueId())) {
                                            for (ClassSelection cs : handler) {
                                                if (cs.getPlayer().getUniqueId().equals(listeners.getUniqueId())) {
                                                    continue players;
                                                }
                                            }
                                            //If users don't select hunter class we will set them by default to Zombie
                                            listeners.sendMessage(Utils.chat("&2&lZombie &eclass selected &7&o(by default)"));
                                            listeners.sendMessage(Utils.chat("&eYou are a &cHunter &eand your goal is to kill the &aSpeedrunners &ebefore they beat the &dEnder Dragon"));
                                            handler.add(new ZombieClass(plugin, listeners.getUniqueId()));
                                            listeners.closeInventory();
                                        }
                                    }
                                    //Repeat the function again to start repeating tasks when the game truly starts
                                    start();
                                }
                            }, plugin.getConfig().getInt("settings.speedrunner_headstart_in_seconds") * 20L);
                        }
                    }
                };
        } else  if(state == gameState.started){
                // This runs every tick for per-tick class logic; it stops on its first run once the
                // state is no longer started, so a new game started at once does not keep it.
                new RepeatingTask(plugin, 0, 1) {
                    @Override
                    public void run() {
                        if(state != gameState.started) {
                            cancel();
                            return;
                        }
                        //Run section for tick repeating task for {@link ClassSelection} class
                        for(ClassSelection cs:handler) {
                            cs.tick();
                        }
                    }
                };
                // This runs every 20 ticks, which is about once a second, for per-second class
                // logic.
                new RepeatingTask(plugin, 0, 20) {
                    @Override
                    public void run() {
                        if(state != gameState.started) {
                            cancel();
                            return;
                        }
                        //Run section for second repeating task for {@link ClassSelection} class
                        for(ClassSelection cs:handler) {
                            cs.function();
                        }
                    }
                };
        }else{
                // This is reached only from the headstart state; the state is reset to selection
                // and start runs again, reopening role selection.
                state = gameState.selection;
                start();
        }
    }
    /**
     * <p><strong>InventoryClickEvent Event</strong></p>
     * <p style="width: 500px;"> As players attempt to select a role an inventory will open that will contain 3 options.
     * 1 for speedrunners, 1 for hunters and 1 for spectators. Players must select a role and then spectators will be moved into spectator<br> game mode.</p>
     */
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if(state == gameState.started) {
            // Once the game is running, menu clicks no longer matter, so this listener removes
            // itself from click events the first time one fires.
            InventoryClickEvent.getHandlerList().unregister(this);
            return;
        }
        if(e.getCurrentItem() == null) {
            return;
        }
        if(e.getInventory().equals(roleInv)) {
            if (e.getCurrentItem().getType().equals(Material.LIME_WOOL)) {
                //Adds player to speedrunners arraylist and then cancels event
                speedrunners.add(e.getWhoClicked().getUniqueId());
                e.getWhoClicked().setHealth(e.getWhoClicked().getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                // The size minus one leaves out the player who just joined, so the third
                // speedrunner sees "with 2 other players".
                Bukkit.broadcastMessage(Utils.chat("&6"+e.getWhoClicked().getName() + " has joined the &aSpeedrunners &6with &b" + (speedrunners.size() - 1) + " &6other players!"));
                e.setCancelled(true);
                amountOfPlayers--;
                e.getWhoClicked().closeInventory();
                ((Player) e.getWhoClicked()).playSound(e.getWhoClicked().getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 2);
            } else if (e.getCurrentItem().getType().equals(Material.RED_WOOL)) {
                hunters.add(e.getWhoClicked().getUniqueId());
                e.getWhoClicked().setHealth(e.getWhoClicked().getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                // The player's map entry is replaced with true, so a player with no entry in
                // isHunter gets no entry here.
                isHunter.replace(e.getWhoClicked().getUniqueId(), true);
                Bukkit.broadcastMessage(Utils.chat("&6"+e.getWhoClicked().getName() + " has joined the &cHunters &6with &b" + (hunters.size() - 1) + " &6other players!"));
                e.setCancelled(true);
                amountOfPlayers--;
                e.getWhoClicked().closeInventory();
                ((Player) e.getWhoClicked()).playSound(e.getWhoClicked().getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 2);
            } else if (e.getCurrentItem().getType().equals(Material.BLUE_WOOL)) {
                spectators.add(e.getWhoClicked().getUniqueId());
                e.getWhoClicked().setGameMode(GameMode.SPECTATOR);
                Bukkit.broadcastMessage(Utils.chat("&7&o"+e.getWhoClicked().getName() + " has joined the Spectators with " + (spectators.size() - 1) + " other players"));
                e.setCancelled(true);
                amountOfPlayers--;
                e.getWhoClicked().closeInventory();
                ((Player) e.getWhoClicked()).playSound(e.getWhoClicked().getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 2);
            }
        }
        /*Uses the class selection and adds the chosen {@link ClassSelection} subclass<br> for the hunter
         */
        if(e.getInventory().equals(hunterInv)) {
            Player p = ((Player) e.getWhoClicked());
            // Class choice adds the hunter to handler; from then on the close handler stops
            // reopening the menu and the default Zombie step skips them.
            if(e.getCurrentItem().getType().equals(Material.ZOMBIE_HEAD)) {
                p.sendMessage(Utils.chat("&2&lZombie &eclass selected"));
                p.sendMessage(Utils.chat("&eYou are a &cHunter &eand your goal is to kill the &aSpeedrunners &ebefore they beat the &dEnder Dragon"));
                handler.add(new ZombieClass(plugin, p.getUniqueId()));
                p.playSound(p.getLocation(),Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 2);
                e.setCancelled(true);
                p.closeInventory();
                return;
            } else if (e.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
                p.sendMessage(Utils.chat("&c&lVampire &eclass selected"));
                p.sendMessage(Utils.chat("&eYou are a &cHunter &eand your goal is to kill the &aSpeedrunners &ebefore they beat the &dEnder Dragon"));
                handler.add(new VampireClass(plugin, p.getUniqueId()));
                p.playSound(p.getLocation(),Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 2);
                e.setCancelled(true);
                p.closeInventory();
                return;
            }
        }
    }
    /**
     * <p><strong>PlayerJoinEvent Event</strong></p>
     * <p style="width: 500px;">This event is used to put back players into their arrays if they are marked as speedrunners, hunters or spectators<br>
     * A join message and quit will be sent back into the global chat. If speedrunners do not join back within {@code speedrunner_quit_timer_in_seconds}<br>
     * from config they will be removed from the game and the game will end if there are no speedrunners left. Spectator class will also be handled.</p>
     * @see #onLeave(PlayerQuitEvent)
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        UUID uuid = e.getPlayer().getUniqueId();
        for(UUID check:speedrunners) {
            if(uuid.equals(check)) {
                // A returning player's isHunter entry is rebuilt from the role lists, because
                // onLeave removes it on every quit.
                isHunter.put(uuid, false);
                e.setJoinMessage(Utils.chat("&a"+e.getPlayer().getName() + " &ejoined back"));
                return;
            }
        }
        for(UUID check:hunters) {
            if(uuid.equals(check)) {
                isHunter.put(uuid, true);
                e.setJoinMessage(Utils.chat("&c"+e.getPlayer().getName() + " &ejoined back"));
                return;
            }
        }
        for(UUID check:spectators) {
            if(uuid.equals(check)) {
                e.getPlayer().setGameMode(GameMode.SPECTATOR);
                isHunter.put(uuid, false);
                e.setJoinMessage("");
                return;
            }
        }
        //Spectators will be added to array and then set to gamemode spectator
        if(state == gameState.started || state == gameState.headstart) {
            spectators.add(e.getPlayer().getUniqueId());
            e.getPlayer().setGameMode(GameMode.SPECTATOR);
            isHunter.put(uuid, false);
            e.setJoinMessage(Utils.chat("&7&o"+e.getPlayer().getName() + " has joined the Spectators with " + (spectators.size() - 1) + " other players"));
        } else if (state == gameState.selection) {
            //During role selection the user will be opened to role selection method.
            e.getPlayer().openInventory(roleInv);
            amountOfPlayers++;
        }
        // Every path that does not return early ends with a false entry, so later isHunter lookups
        // for this player find a value.
        isHunter.put(uuid, false);
    }
    /**
     * <p><strong>PlayerQuitEvent Event</strong></p>
     * <p style="width: 500px;">This event is used to handle the quit messages and putting speedrunners arraylist into a timeout stage so that they can<br>
     * rejoin or be removed from the game if not joining back fast enough.</p>
     * @see #onJoin(PlayerJoinEvent)
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        isHunter.remove(e.getPlayer().getUniqueId());
        // Quits outside a game only clear the map entry.
        if(state == gameState.none) {
            return;
        }
        UUID uuid = e.getPlayer().getUniqueId();
        if(state == gameState.selection && !speedrunners.contains(uuid) && !hunters.contains(uuid) && !spectators.contains(uuid)) {
            // A player leaving during selection without a role counts as having chosen, so the
            // others are not left waiting for them.
            amountOfPlayers--;
        }
        for(UUID check:speedrunners) {
            if(check.equals(e.getPlayer().getUniqueId())) {
                e.setQuitMessage(Utils.chat("&a"+e.getPlayer().getName() + " &eleft the game and has &c"+plugin.getConfig().getInt("settings.speedrunner_quit_timer_in_seconds")+" &eto join back"));
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        // After the timer the speedrunner is removed only if still offline and
                        // still listed; rejoining in time keeps them in the game.
                        if(!e.getPlayer().isOnline()) {
                            for(UUID check:speedrunners) {
                                if(check.equals(e.getPlayer().getUniqueId())) {
                                    Bukkit.broadcastMessage(Utils.chat("&a"+e.getPlayer().getName()+ " &cfailed to join back in time and was removed from the game"));
                                    for (Player listeners : Bukkit.getOnlinePlayers()) {
                                        listeners.playSound(listeners.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1, 1);
                                    }
                                    speedrunners.remove(e.getPlayer().getUniqueId());
                                    // Losing the last speedrunner this way ends the game as a
                                    // hunter win.
                                    if(speedrunners.size() <=0) {
                                        endGame();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }, plugin.getConfig().getInt("settings.speedrunner_quit_timer_in_seconds")*20L);
                // At most one timer is scheduled for each quit.
                break;
            }
        }
    }
    /**
     * <p><strong>PlayerMoveEvent Event</strong></p>
     * <p style="width: 500px;">Event is used to cancel hunter movement during headstart time for speedruners. Once started event will<br>
     * unregister itself.</p>
     */
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        // This runs when the state is started, so the listener drops itself on the first move
        // after release.
        if(state == gameState.started) {
            //Once players are started they will no longer check because the event will unregister itself.
            PlayerMoveEvent.getHandlerList().unregister(this);
        }
        if(state != gameState.headstart) {
            return;
        }
        // During headstart hunters cannot move, so speedrunners get a lead.
        if(isHunter.get(e.getPlayer().getUniqueId())) {
            e.setCancelled(true);
            return;
        }
    }
    /**
     * <p><strong>EntityDamageEvent Event</strong></p>
     * <p style="width: 500px;">Event will cancel damage for hunters during the headstart time period.</p>
     */
    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        // Damage protection applies only during headstart; afterwards the listener removes itself.
        if(state == gameState.started) {
            //Once players are started they will no longer check because the event will unregister itself.
            EntityDamageEvent.getHandlerList().unregister(this);
            return;
        }
        if(state != gameState.headstart) {
            return;
        }
        if(!(e.getEntity() instanceof Player)) {
            return;
        }
        Player p = ((Player) e.getEntity());
        // Hunters take no damage during headstart while they are blind and frozen.
        if(isHunter.get(p.getUniqueId())) {
            e.setCancelled(true);
            return;
        }
    }
    /**
     * <p><strong>PlayerDeathEvent Event</strong></p>
     * <p style="width: 500px;">Event will handle players dying and set the tag to "has become the prey" instead of putting "has died". If the player to die<br>
     * is a speedrunner they will be added to spectators list or if they are a hunter they will get a different broadcast</p>
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if(state != gameState.started) {
            return;
        }
        UUID uuid = e.getEntity().getUniqueId();
        for(UUID check:speedrunners) {
            if(uuid.equals(check)) {
                // This removal happens while looping over the same list, but the return right
                // after stops the loop before it continues.
                speedrunners.remove(uuid);
                spectators.add(uuid);
                Player p = Bukkit.getPlayer(uuid);
                p.setGameMode(GameMode.SPECTATOR);
                Bukkit.broadcastMessage(Utils.chat("&a"+p.getName() + " &6has fallen and become prey, there is &b" + speedrunners.size() + " &aspeedrunners &6left"));
                Bukkit.broadcastMessage(Utils.chat("&7&o"+p.getName() + " has joined the Spectators with " + (spectators.size() - 1) + " other players"));
                for (Player listeners : Bukkit.getOnlinePlayers()) {
                    listeners.playSound(listeners.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1, 1);
                }
                // The last speedrunner to die gives the hunters the win through endGame.
                if(speedrunners.size() <=0) {
                    endGame();
                }
                return;
            }
        }
        for(UUID check:hunters) {
            if(uuid.equals(check)) {
                e.setDeathMessage(Utils.chat("&c"+e.getEntity().getName() + " &6has become the prey"));
                return;
            }
        }
    }
    /**
     * <p><strong>EntityDeathEvent Event</strong></p>
     * <p style="width: 500px;">This event listens for when the ender dragon is dead and then calls game to end</p>
     */
    @EventHandler
    public void onDragonDeath(EntityDeathEvent e) {
        // Any ender dragon death ends the game, and with speedrunners still listed endGame
        // announces them as winners.
        if(!(e.getEntity() instanceof EnderDragon)) {
            return;
        }
        endGame();
    }
    /**
     * <p><strong>InventoryCloseEvent Event</strong></p>
     * <p style="width: 500px;">When a player closes role or class selection without choosing, a task reopens the selection<br>
     * 1 tick after so it feels like the inventory never closed.</p>
     */
    @EventHandler
    public void onInvClose(InventoryCloseEvent e) {
        if(state == gameState.started) {
            InventoryCloseEvent.getHandlerList().unregister(this);
            return;
        }
        // Players who already hold a role may close the role menu; anyone else sees it again one
        // tick later.
        if(e.getInventory().equals(roleInv)) {
            for(UUID check:speedrunners) {
                if(e.getPlayer().getUniqueId().equals(check)) {
                    return;
                }
            }
            for(UUID check:hunters) {
                if(e.getPlayer().getUniqueId().equals(check)) {
                    return;
                }
            }
            for(UUID check:spectators) {
                if(e.getPlayer().getUniqueId().equals(check)) {
                    return;
                }
            }
            // The menu cannot be reopened inside its own close event, so a one tick delay is used.
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    e.getPlayer().openInventory(roleInv);
                }
            }, 1);
        }
        // Hunters without a class see the class menu again until they pick one, or until the
        // release step gives them Zombie.
        if(e.getInventory().equals(hunterInv)) {
            for(ClassSelection cs:handler) {
                if(cs.getPlayer().getUniqueId().equals(e.getPlayer().getUniqueId())) {
                    return;
                }
            }
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    e.getPlayer().openInventory(hunterInv);
                }
            }, 1);
        }
    }
    /**
     * <p><strong>Private roleSelect Void method</strong></p>
     * <p style="width: 500px;">This function is used to put the lime, red and blue wools into the inventory and opens it for every online player to choose the role.</p>
     * @see #createDisplay(Material, String, String, boolean)
     */
    private void roleSelect() {
        roleInv = Bukkit.createInventory(null, 9, "Role Selection");
        // The slots are far apart, and clicks are matched by wool material, not by slot.
        roleInv.setItem(0, createDisplay(Material.LIME_WOOL, "&a&lSpeedrunners", "&6Click to select", true));
        roleInv.setItem(4, createDisplay(Material.RED_WOOL, "&c&lHunters", "&6Click to select", true));
        roleInv.setItem(8, createDisplay(Material.BLUE_WOOL, "&9&lSpectators", "&6Click to select", true));
        for(Player p:Bukkit.getOnlinePlayers()) {
            p.openInventory(roleInv);
        }
    }
    /**
     * <p><strong>Private Hunter Inv method</strong></p>
     * <p style="width: 500px;">Used to display the class selection of Vampire, Zombie</p>
     */
    private void createHunterInv() {
        hunterInv = Bukkit.createInventory(null, 9, "Class Selection");
        // Clicks on this menu are matched by ZOMBIE_HEAD and PLAYER_HEAD, so the items from
        // details must use those materials.
        hunterInv.setItem(0, ZombieClass.details());
        hunterInv.setItem(1, VampireClass.details());
    }
    /**
     * <p><strong>EndGame Void Method</strong></p>
     * <p style="width: 500px;">Goes through the endgame method removing items, unregistering and stops game by setting the state to none. Sends a message into<br>
     * the global chat.</p>
     * @see #forceEnd()
     */
    public void endGame() {
        // If speedrunners are still listed the speedrunners are announced as winners, otherwise
        // the hunters are.
        if(speedrunners.size() > 0) {
            Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &eThe &aSpeedrunners &ehave won the game with &b" + speedrunners.size() + " &eplayers left!"));
        }else {
            Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &eThe &cHunters &ehave won the game!"));
        }
        for(ClassSelection cs:handler) {
            cs.clearItems();
            cs.killEntity();
            cs.unRegister();
        }
        speedrunners.clear();
        hunters.clear();
        spectators.clear();
        handler.clear();
        isHunter.clear();
        // Returning to none stops the repeating class tasks and lets /daldaza start run
        // again.
        state = gameState.none;
        // All of this Game's listeners are dropped here; the next start builds a new Game.
        HandlerList.unregisterAll(this);
    }
    /**
     * <p><strong>Force End Void Method</strong></p>
     * <p style="width: 500px;">used to end game forcefully when end command is used.</p>
     * @see #endGame()
     */
    public void forceEnd() {
        // This clears the same state as endGame but skips the winner announcement.
        Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &cGame has been forced to end!"));
        for(ClassSelection cs:handler) {
            cs.clearItems();
            cs.killEntity();
            cs.unRegister();
        }
        speedrunners.clear();
        hunters.clear();
        spectators.clear();
        handler.clear();
        isHunter.clear();
        state = gameState.none;
        HandlerList.unregisterAll(this);
    }
    /**
     * <p><strong>Create Display private ItemStack Method</strong></p>
     * <p style="width: 500px;">Used to pass in string values and display the item for name and parameter is added for item material and lore</p>
     * @param material Pass in material to be used
     * @param name Pass in item name
     * @param lore Pass in item lore
     * @param ench Pass in if the item too display the item enchanted glowing or not
     */
    private ItemStack createDisplay(Material material, String name, String lore, boolean ench) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));

        ArrayList<String> Lore = new ArrayList<String>();
        Lore.add(ChatColor.translateAlternateColorCodes('&', lore));

        meta.setLore(Lore);
        if (ench) {
            // The enchantment exists only to make the item glow; its name is hidden by the flag.
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        item.setItemMeta(meta);

        return item;
    }
}
