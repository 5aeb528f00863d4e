/*
 * Exercises the Zombie hunter class after the release. It covers a zombie disguise that follows
 * the player and mirrors his held and worn items, hits on it passing to the player, and the Horde
 * ability. It also checks compass tracking, night buffs, undead rules for mobs, healing and food,
 * boats and class items, and rebuilds after death, quit and portals. run() replaces @ with the
 * disguise id held in z, which zombie() refreshes from Carl's view, so it must be called again
 * after each rebuild. entity() and bob() reach into server objects for checks the printed lines
 * cannot make.
 */
package daldaza;

import static daldaza.Console.has;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZombieClassTest {
    static final String ITEMS = "inventory: 0 BOOK x1 \"Ability Horde\", 1 COMPASS x1 \"Tracking Compass\"";
    @TempDir
    Path folder;
    Console c;
    String z;

    @BeforeEach
    void start() {
        c = new Console(folder);
    }

    /** Runs the lines, @ for the disguise's id; no handler may throw. */
    String run(String... lines) {
        // Runs one line at a time so each @ gets the current z. While z is null, @ becomes the
        // text null.
        String out = "";
        for (String line : lines) {
            out += c.run(line.replace("@", z + ""));
        }
        return out;
    }

    String look(String... lines) {
        return run(lines) + run("look Bob");
    }

    void use(String told, String... lines) {
        run(lines);
        assertEquals("[to Bob] " + told + "\n[server] Bob's RIGHT_CLICK_AIR was cancelled\n", run("use Bob right"));
    }

    String id(String regex, String text) {
        // Returns the first capture group of the earliest match, even across lines. With no match
        // the whole text comes back unchanged.
        return text.replaceAll("(?s).*?" + regex + ".*", "$1");
    }

    String zombie() {
        // Only the zombie marked no AI is taken, so spawned zombies are never mistaken for the
        // disguise.
        return z = id("ZOMBIE (\\d+)[^,]*, no AI", run("look Carl"));
    }

    CraftEntity entity(String id) {
        return c.server.world.entities.stream().filter(e -> (e.getEntityId() + "").equals(id)).findFirst().get();
    }

    CraftPlayer bob() {
        return c.server.getOnlinePlayers().stream().filter(p -> p.getName().equals("Bob")).findFirst().get();
    }

    @Test
    void aHunterPlaysTheZombie() {
        c.release(0);
        // After a tick the disguise stands where Bob moved and holds his book.
        run("move Bob 5 64 3", "tick 1");
        has(run("look Alice"), "sees: [Carl, ZOMBIE " + zombie() + " at world 5.0 64.0 3.0 health 20.0, no AI, wears 0 BOOK x1 \"Ability Horde\"]");
        // Bob never sees his own disguise.
        has(look(), ITEMS + "\n", "sees: [Alice, Carl]\n");
        // Right after the release the Horde is already on cooldown.
        use("Ability on cooldown for 149s");
        // With the compass held, a right click tracks Alice.
        use("Currently tracking Alice's location", "hold Bob 1");
    }

    @Test
    void disguiseFollowsAndHides() {
        c.release(0);
        zombie();
        // The disguise copies the held item and health at once; after 20 more ticks it also wears
        // the helmet.
        run("give Bob iron_sword", "hold Bob 2", "wear Bob iron_helmet", "hurt Bob 3", "tp Bob 7 70 -2", "tick 1");
        String seen = "sees: [Alice, ZOMBIE " + z + " at world 7.0 70.0 -2.0 health 17.0, no AI, wears 0 IRON_SWORD x1";
        has(run("look Carl"), seen + "]");
        has(run("tick 20", "look Carl"), seen + ", 39 IRON_HELMET x1]");
        has(look(), "sees: [Alice, Carl]\n");
        // Turning Bob to yaw 90 turns the disguise with him on the next tick.
        bob().moveTo(c.server.world, 7, 70, -2, 90, 0);
        run("tick 1");
        assertEquals(90, entity(z).getLocation().getYaw());
        // Clicks on the disguise are cancelled.
        assertEquals("[server] Alice's click on " + z + " was cancelled\n", run("use Alice right @"));
    }

    @Test
    void hitsPassArmourAndShieldNotHeadstartOrOwnSweep() {
        run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0", "click Bob 4", "click Carl 8", "tick 5", "click Bob 0");
        zombie();
        // Before the release, a hit on the disguise is cancelled and Bob stays at 20.
        has(look("hit Alice @ 5"), "[server] damage to ZOMBIE " + z, "health 20.0/");
        run("tick 600", "wear Bob iron_chestplate", "wear Bob shield", "give Bob iron_sword", "hold Bob 2");
        // After the release, the hit reaches Bob through his chestplate, which takes 10 durability
        // damage; the unraised shield takes none.
        has(look("hit Alice @ 10"), "health 10.48/", "38 IRON_CHESTPLATE x1 damage 10, 40 SHIELD x1 (");
        // With the shield raised, a player hit, a plain hurt and a projectile all wear the shield:
        // 5 + 2 + 400 = 407.
        run("shield Bob on", "hit Alice @ 5", "hurt @ 2", "hurt @ 400 PROJECTILE");
        has(look(), "health 8.88/", "2 IRON_SWORD x1, 38 IRON_CHESTPLATE x1 damage 12, 40 SHIELD x1 damage 407 (");
        // The next hit breaks the shield, which then drops out of the item list.
        has(look("hit Alice @ 1"), "damage 12 (holds", "heard and saw: [ITEM_SHIELD_BREAK]");
        // A sweep attack right after Bob's own swing is cancelled, but the same sweep one tick
        // later hurts him.
        has(look("shield Bob off", "use Bob left", "hurt @ 5 ENTITY_SWEEP_ATTACK"), "was cancelled\n", "health 8.88/");
        has(look("tick 1", "hurt @ 5 ENTITY_SWEEP_ATTACK"), "health 4.58");
    }

    @Test
    void deathAndRespawn() {
        c.release(0);
        // Death drops Bob's own items, not the class items, and makes him prey.
        assertEquals("[drops] Bob: [IRON_SWORD x1]\n[broadcast] Bob has become the prey\n", run("give Bob iron_sword", "hold Bob 2", "hurt Bob 30"));
        // Nothing prints on the tick after the death.
        assertEquals("", run("tick 1"));
        // For 19 ticks after the respawn there is no disguise; on the 20th it returns with full
        // health and the class items.
        has(run("respawn Bob", "tick 19", "look Carl"), "sees: [Alice]\n");
        run("tick 1");
        zombie();
        has(look(), "health 20.0/", ITEMS + " (", "sees: [Alice, Carl]\n");
        ((CraftLivingEntity) entity(z)).setHealth(0);
        // When the disguise itself dies, Bob dies with it and becomes prey.
        has(look("tick 1"), "[broadcast] Bob has become the prey\n", "health 0.0/");
        // A respawn before the disguise has died leaves only the new one.
        run("respawn Bob", "tick 20", "hurt Bob 30", "respawn Bob", "tick 20");
        // Two quick deaths and respawns leave one disguise, at the spawn.
        has(run("look Carl"), "sees: [Alice, ZOMBIE " + zombie() + " at world 0.0 64.0 0.0 health 20.0, no AI]\n");
    }

    @Test
    void hordeAbility() {
        c.release(0);
        // Right-clicking a block with the book does nothing.
        assertEquals("", run("use Bob right block"));
        use("Ability on cooldown for 149s");
        // Once the cooldown has run out, the book shows the binding curse.
        has(look("tick 3000"), "0 BOOK x1 \"Ability Horde\" [BINDING_CURSE], 1 COMPASS");
        // With Alice at 71 there is no target in range.
        use("No targets in range!", "tp Alice 71 64 0");
        String spawned = run("tp Alice 60 64 0", "spawn zombie 51 64 0", "spawn husk 5 64 0", "spawn zombie 10 64 0",
                "spawn zombie_villager 40 64 0", "spawn zombie -50 64 0", "spawn zombie 20 64 0");
        use("Horde is targeting Alice");
        String alice = run("look Alice");
        // 28 pieces mean 27 matches of targets Alice.
        assertEquals(28, alice.split("targets Alice").length, alice);
        // The zombie at 10 was spawned right after the husk, so its id is taken from the husk's
        // line. It now targets Alice with the Horde's strength and speed for 900 ticks. The zombie
        // at 51 is left alone, while those at 40 and -50 join in.
        has(alice, "ZOMBIE " + id("HUSK \\d+\\D+(\\d+)", spawned) + " at world 10.0 64.0 0.0 health 20.0, targets Alice, [INCREASE_DAMAGE 3 (900), SPEED 3 (900)]",
                "51.0 64.0 0.0 health 20.0, HUSK", "40.0 64.0 0.0 health 20.0, targets", "-50.0 64.0 0.0 health 20.0, targets");
        // Using the Horde removes the binding curse from the book.
        has(look(), ITEMS + "\n");
        // A use right after reports the 120-second cooldown.
        use("Ability on cooldown for 120s");
    }

    @Test
    void compassTracksTheClosestSpeedrunner() {
        // With both speedrunners in the nether, nothing is tracked in Bob's world.
        use("No locations found to track in world!", "join Alice op", "join Dave", "join Bob", "join Carl", "daldaza start", "click Alice 0",
                "click Dave 0", "click Bob 4", "click Carl 8", "tick 5", "click Bob 0", "tick 600", "hold Bob 1", "portal Alice", "portal Dave");
        // Dave, 10 blocks away, is closer than Alice at 30, so he is tracked.
        use("Currently tracking Dave's location", "portal Alice", "portal Dave", "tp Alice 30 64 0", "tp Dave 0 64 -10");
        // With Dave at 50, Alice is the closer one.
        use("Currently tracking Alice's location", "tp Dave 50 64 0");
        // With Alice in the nether and Dave gone, the compass keeps the last location it tracked.
        use("No speedrunners found in current world! Currently tracking Alice's last known location",
                "tick 20", "portal Alice", "quit Dave", "tp Alice 9 64 9", "tick 20");
        // The compass target stays at Alice's last tracked spot rather than where she is now.
        assertEquals("world 30.0 64.0 0.0", bob().compassTarget + "");
    }

    @Test
    void nightBuffs() {
        c.release(0);
        String buffs = "effects: [INCREASE_DAMAGE 1 (36), SPEED 2 (36)]";
        // Night begins at 13000, when strength and speed are given.
        has(look("hurt Bob 0.1", "time 13000", "tick 20"), "health 19.9/", buffs);
        has(look("hurt Bob 5", "tick 20"), "health 15.09", buffs);
        // At 12999 the buffs are gone and health does not rise.
        has(look("time 12999", "tick 60"), "health 15.09", "effects: []");
        // 23000 still counts as night.
        has(look("time 23000", "tick 20"), "health 15.29", buffs);
        // At 23001 night is over.
        has(look("time 23001", "tick 60"), "health 15.29", "effects: []");
        // In the nether the buffs apply whatever the time.
        has(look("portal Bob", "tick 20"), "health 15.49", buffs);
    }

    @Test
    void undeadRules() {
        c.release(0);
        // Each listed mob stops targeting the zombie hunter but can still target Carl. The
        // pillager is the one listed mob that still targets him.
        for (String type : "ZOMBIE WITCH CREEPER SKELETON SPIDER CAVE_SPIDER ZOMBIE_VILLAGER SILVERFISH WITHER_SKELETON BLAZE HUSK STRAY PILLAGER".split(" ")) {
            String id = id("(\\d+)", run("spawn " + type + " 3 64 3"));
            String mob = "[server] " + type + " " + id;
            assertEquals(mob + (type.equals("PILLAGER") ? " targets Bob\n" : "'s targeting was cancelled\n") + mob + " targets Carl\n",
                    run("aggro " + id + " Bob", "aggro " + id + " Carl"));
        }
        String no = "[server] Bob's healing was cancelled\n";
        // Healing from a full stomach or from regeneration is cancelled.
        assertEquals(no + no, run("hurt Bob 5", "heal Bob 1 satiated", "heal Bob 1 regen"));
        // Magic healing gets through: 20 - 5 + 1 = 16.
        has(look("heal Bob 1 magic", "hold Bob 2"), "health 16.0/", "effects: []");
        for (String meat : "beef porkchop mutton chicken rabbit rotten_flesh".split(" ")) {
            // Each meat, rotten flesh included, gives regeneration for 100 ticks, which runs out
            // before the next meat.
            has(run("give Bob " + meat, "eat Bob", "look Bob", "tick 100"), "effects: [REGENERATION 2 (100)]");
        }
    }

    @Test
    void boatsAndClassItems() {
        c.release(0);
        String[] woods = "oak GENERIC spruce REDWOOD birch BIRCH jungle JUNGLE acacia ACACIA dark_oak DARK_OAK".split(" ");
        run("hold Bob 2");
        for (int i = 0; i < woods.length; i += 2) {
            // Each boat is placed as the wood type listed after its name. The count of " of "
            // grows by one per boat, so earlier boats stay.
            String look = run("give Bob " + woods[i] + "_boat", "use Bob right", "use Bob left block", "tp Bob 3 64 3", "use Bob right block", "look Bob");
            has(look, "at world 3.0 64.0 3.0 of " + woods[i + 1] + "]\n", ITEMS + " (holds slot 2)\n");
            assertEquals(i / 2 + 2, look.split(" of ").length, look);
        }
        String no = "[server] Bob's drop was cancelled\n";
        // Neither the book nor the compass can be dropped.
        assertEquals(no + no, run("hold Bob 0", "drop Bob", "hold Bob 1", "drop Bob"));
        // Other items drop normally.
        has(look("give Bob beef", "hold Bob 2", "drop Bob"), ITEMS + " (", "holding BEEF x1]");
    }

    @Test
    void quitRemovesItRejoinAndPortalRebuild() {
        c.release(0);
        // Quitting removes the disguise.
        has(run("quit Bob", "look Carl"), "sees: [Alice]\n");
        // Rejoining rebuilds it after a tick.
        run("join Bob", "tick 1");
        has(run("look Carl"), "sees: [Alice, ZOMBIE " + zombie() + " ");
        has(look(), "sees: [Alice, Carl]\n");
        // A portal removes the disguise from the old world and builds it in the new one.
        has(run("portal Bob", "tick 1", "look Carl"), "sees: [Alice]\n");
        has(run("portal Carl", "look Carl"), "sees: [ZOMBIE " + zombie() + " at world_nether 0.0 64.0 0.0 health 20.0, no AI");
        has(look(), "sees: [Carl]\n");
    }
}
