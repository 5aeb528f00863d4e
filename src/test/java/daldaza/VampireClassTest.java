/*
 * Exercises the Vampire hunter class after the release. It covers the evoker disguise and the bat
 * form used while flying, and thirst that drains food and is fed only by hitting living targets.
 * It also covers daylight penalties, mobs ignoring the vampire, and hits on the evoker passing to
 * the player. Finally it checks how death, respawn, quit and portals rebuild the disguise. Each
 * test starts a fresh Console, and release(1) puts Bob in the Vampire class. ids() reads the
 * numeric ids printed after a type name, so checks can follow the disguise, whose id changes with
 * every rebuild.
 */
package daldaza;

import static daldaza.Console.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VampireClassTest {
    @TempDir
    Path folder;
    Console c;

    @BeforeEach
    void start() {
        c = new Console(folder);
    }

    private String run(String... lines) {
        return c.run(lines);
    }

    /** The numbers after type in out. */
    private static String ids(String out, String type) {
        String found = "";
        for (Matcher m = Pattern.compile(type + " (\\d+)").matcher(out); m.find(); ) {
            found += (found.isEmpty() ? "" : " ") + m.group(1);
        }
        assertFalse(found.isEmpty(), out);
        return found;
    }

    @Test
    void aVampireHuntsAsAPlayerWould() {
        c.release(1);
        String ev = ids(run("look Alice"), "EVOKER");
        // A vampire has 16 maximum health, may fly, and carries only the compass.
        has(run("look Bob"), "health 16.0/16.0, food 20, SURVIVAL, may fly, at", "inventory: 0 COMPASS x1 \"Tracking Compass\"\n");
        // The evoker copies Bob's health and place: one damage takes it from 16 to 15, and after a
        // tick it stands where Bob moved.
        has(run("hurt Bob 1", "move Bob 3 64 0", "tick 1", "look Alice"), "sees: [Carl, EVOKER " + ev + " at world 3.0 64.0 0.0 health 15.0, no AI]\n");
        // Flying swaps the evoker for a bat with 6 health, announced by smoke and the bat takeoff
        // sound.
        String bat = run("fly Bob on", "tick 1", "look Alice");
        has(bat, "sees: [Carl, BAT " + ids(bat, "BAT") + " at world 3.0 64.0 0.0 health 6.0]\n", "heard and saw: [SMOKE_NORMAL, ENTITY_BAT_TAKEOFF]");
        // While flying, Bob's maximum health follows the bat's 6, and his hit still reaches Alice.
        has(run("hit Bob Alice 5", "look Alice", "look Bob"), "[look Alice] health 19.0/20.0", "[look Bob] health 6.0/6.0, food 20, SURVIVAL, may fly, flying,");
        String back = run("fly Bob off", "tick 1", "look Alice", "look Bob");
        // Landing brings back a new evoker. Bob keeps 6 health out of the restored maximum of 16.
        has(back, "EVOKER " + ids(back, "EVOKER") + " at world 3.0 64.0 0.0", "[look Bob] health 6.0/16.0", "heard and saw: [SMOKE_NORMAL, ENTITY_BAT_TAKEOFF]");
        // Killing the last speedrunner wins the game. The kill also heals Bob to full and gives
        // absorption and strength for 300 ticks.
        has(run("hit Bob Alice 19", "look Bob"), "The Hunters have won the game!", "health 16.0/16.0", "effects: [ABSORPTION 1 (300), INCREASE_DAMAGE 1 (300)");
    }

    @Test
    void thirstDrainsFoodThenWeakensAndStopsRegeneration() {
        c.release(1);
        // At night food drops at tick 1177 and then every 600 ticks: 20 at tick 1176, 19 one tick
        // later, still 19 after 599 more, then 18.
        assertEquals("20 19 19 18", ids(run("time 14000", "tick 1176", "look Bob", "tick 1", "look Bob", "tick 599", "look Bob", "tick 1", "look Bob"), "food"));
        // Food has fallen to 11 with no weakness yet.
        has(run("tick 4799", "look Bob"), "food 11,", "effects: []");
        // Once food reaches 10, weakness applies.
        has(run("tick 21", "hurt Bob 5", "tick 20", "look Bob"), "health 11.2/16.0, food 10,", "effects: [WEAKNESS 1 (");
        String starved = run("tick 6000", "hurt Bob 5", "look Bob");
        has(starved, "food 0,", "WEAKNESS 1 (");
        // At food 0 the first look line, with health and food, stays the same over 100 ticks.
        assertEquals(starved.split("\n")[0], run("tick 100", "look Bob").split("\n")[0]);
    }

    @Test
    void onlyBloodFeedsAndAKillHeals() {
        // Dave is a second speedrunner, so Alice can be hit without ending the game. The night
        // ticks bring food down to 15 before the beef is given.
        run("join Alice op", "join Dave", "join Bob", "join Carl", "daldaza start", "click Alice 0", "click Dave 0", "click Bob 4", "click Carl 8",
                "tick 5", "click Bob 1", "tick 600", "time 14000", "tick 3577", "give Bob beef", "hold Bob 1");
        // Eating normal food is cancelled with a reminder, so the beef stays in slot 1.
        assertEquals("[to Bob] You are a vampire, you must drink blood to satisfy your hunger!\n[server] Bob's eating was cancelled\n", run("eat Bob"));
        has(run("look Bob"), "food 15,", "1 BEEF x1");
        String mobs = run("spawn zombie 3 64 0", "spawn villager 3 64 0", "spawn wandering_trader 3 64 0");
        // Food is traced after each hit: 15 after the zombie, 16 after the villager, 18 after the
        // wandering trader and 20 after Alice.
        assertEquals("15 16 18 20", ids(run("hit Bob " + ids(mobs, "ZOMBIE") + " 4", "look Bob", "hit Bob " + ids(mobs, "VILLAGER") + " 1.9", "look Bob",
                "hit Bob " + ids(mobs, "TRADER") + " 2", "look Bob", "hit Bob Alice 5", "look Bob"), "food"));
        // In bat form hits on Alice still land.
        has(run("tick 600", "fly Bob on", "tick 1", "hit Bob Alice 5", "look Bob", "look Alice"), "food 20,", "[look Alice] health 14.0/20.0");
        // Killing Dave gives absorption and strength for 300 ticks; the health shown is the 13
        // left after the 3 damage.
        has(run("fly Bob off", "tick 1", "hurt Bob 3", "hit Bob Dave 20", "look Bob"), "Dave died", "health 13.0/16.0",
                "effects: [ABSORPTION 1 (300), INCREASE_DAMAGE 1 (300)]");
        // Killing Alice, now the last speedrunner, brings Bob to his full 16.
        has(run("hit Bob Alice 20", "look Bob"), "health 16.0/16.0");
    }

    @Test
    void daylightBurnsTheBatAndWeakensOnFootUnderOpenSkyOnly() {
        c.release(1);
        // Under the roof, daylight leaves Bob unharmed both on foot and flying.
        has(run("roof 0 0 70", "tick 40", "look Bob"), "may fly, at", "effects: []");
        has(run("fly Bob on", "tick 20", "look Bob"), "flying, at", "effects: []");
        // Out in the open, the flying bat burns but gets no weakness.
        has(run("tp Bob 5 64 5", "tick 20", "look Bob"), "flying, burning, at", "effects: []");
        // On foot under open sky, daylight gives weakness instead.
        has(run("fly Bob off", "tick 80", "look Bob"), "may fly, at", "effects: [WEAKNESS 1 (");
        // At night the weakness is gone.
        has(run("time 14000", "tick 60", "look Bob"), "may fly, at", "effects: []");
        // In the nether, time 0 adds no daylight effect.
        has(run("time 0", "portal Bob", "tick 60", "look Bob"), "may fly, at world_nether", "effects: []");
    }

    @Test
    void mobsIgnoreTheVampireAndHitsOnTheEvokerReachIt() {
        c.release(1);
        // Each listed mob has its targeting of the vampire cancelled while it can still target
        // Alice. The blaze is the one listed mob that may target him.
        for (String mob : "ZOMBIE WITCH CREEPER SKELETON SPIDER CAVE_SPIDER ZOMBIE_VILLAGER PILLAGER ILLUSIONER DROWNED EVOKER HUSK STRAY BLAZE".split(" ")) {
            String id = ids(run("spawn " + mob + " 5 64 0"), mob), m = "[server] " + mob + " " + id;
            assertEquals(m + (mob.equals("BLAZE") ? " targets Bob\n" : "'s targeting was cancelled\n") + m + " targets Alice\n",
                    run("aggro " + id + " Bob", "aggro " + id + " Alice"));
        }
        String ev = ids(run("look Alice"), "EVOKER").split(" ")[0];
        // Right-clicking the disguise is cancelled.
        assertEquals("[server] Alice's click on " + ev + " was cancelled\n", run("use Alice right " + ev));
        // Alice's hit on the evoker passes to Bob through his chestplate, which takes the
        // durability damage. The evoker itself stays at 16 health.
        has(run("wear Bob iron_chestplate", "hit Alice " + ev + " 6", "look Bob", "look Alice"), "health 10.719999999999999/",
                "38 IRON_CHESTPLATE x1 damage 6", "EVOKER " + ev + " at world 0.0 64.0 0.0 health 16.0");
        // With the shield raised, the hit on the evoker is cancelled. The shield takes the
        // durability damage and the block sound plays, while Bob's health is unchanged.
        has(run("wear Bob shield", "shield Bob on", "hit Alice " + ev + " 6", "look Bob"), "no AI was cancelled",
                "health 10.719999999999999/", "40 SHIELD x1 damage 7", "heard and saw: [ITEM_SHIELD_BLOCK]");
        // A 400 hit breaks the shield, and the chestplate is left at its earlier durability damage
        // as the last item listed.
        has(run("hit Alice " + ev + " 400", "hit Alice " + ev + " 1", "look Bob"), "CHESTPLATE x1 damage 6\n", "[ITEM_SHIELD_BLOCK, ITEM_SHIELD_BREAK]");
        // Stands in for the evoker's loot, which its death must not leave behind.
        ((CraftLivingEntity) c.server.world.entities.stream().filter(e -> ("" + e.getEntityId()).equals(ev)).findFirst().get()).equipment
                .setItem(0, new ItemStack(Material.IRON_SWORD));
        // Bob's death removes the evoker, and the quiet ticks after it show no drops are left
        // behind.
        run("shield Bob off", "hurt Bob 20");
        assertEquals("", run("tick 2"));
    }

    @Test
    void compassTracksAndStaysAndBoatsArePlaced() {
        c.release(1);
        // Placing a boat prints nothing, and the compass stays in slot 0.
        assertEquals("", run("give Bob spruce_boat 3", "hold Bob 1", "use Bob right", "use Bob right block"));
        has(run("look Bob"), "inventory: 0 COMPASS x1 \"Tracking Compass\" (holds slot 1)\n", " at world 0.0 64.0 0.0 of REDWOOD]");
        String air = "\n[server] Bob's RIGHT_CLICK_AIR was cancelled\n";
        // In the nether, with no speedrunner there, the compass has nothing to track. replaceFirst
        // drops the portal line.
        assertEquals("[to Bob] No locations found to track in world!" + air, run("hold Bob 0", "portal Bob", "tick 1", "use Bob right").replaceFirst(".*\n", ""));
        // Back in the overworld a left click tracks Alice as well.
        assertEquals("[to Bob] Currently tracking Alice's location\n[server] Bob's LEFT_CLICK_AIR was cancelled\n",
                run("portal Bob", "tick 1", "use Bob left").replaceFirst(".*\n", ""));
        // Right-clicking a block with the compass does nothing, and the compass cannot be dropped.
        assertEquals("[server] Bob's drop was cancelled\n", run("use Bob right block", "drop Bob"));
        // Having tracked Alice before, the compass falls back to her last known location in the
        // nether.
        assertEquals("[to Bob] No speedrunners found in current world! Currently tracking Alice's last known location" + air,
                run("portal Bob", "tick 1", "use Bob right").replaceFirst(".*\n", ""));
    }

    @Test
    void deathResetsTheBatAndRespawnRebuilds() {
        c.release(1);
        // Bob dies in bat form; his own beef drops and his maximum health is back to 16.
        has(run("give Bob beef", "fly Bob on", "tick 1", "hurt Bob 6", "look Bob"), "[drops] Bob: [BEEF x1]\n", "health 0.0/16.0, food 20, SURVIVAL, may fly, at");
        // For 19 ticks after the respawn there are no class items and no disguise.
        has(run("tick 2", "respawn Bob", "tick 19", "look Bob", "look Alice"), "[look Bob] inventory: \n", "[look Alice] sees: [Carl]\n");
        // Two more ticks bring back the compass and a fresh evoker at full health.
        String back = run("tick 2", "look Bob", "look Alice");
        has(back, "inventory: 0 COMPASS x1 \"Tracking Compass\"\n", "[look Bob] sees: [Alice, Carl]\n",
                "[look Alice] sees: [Carl, EVOKER " + ids(back, "EVOKER") + " at world 0.0 64.0 0.0 health 16.0, no AI]\n");
        // Dying again before the compass is back is no kill.
        has(run("hurt Bob 16", "tick 2", "respawn Bob", "hurt Bob 16", "look Bob"), "health 0.0/16.0", "effects: []");
    }

    @Test
    void aRespawnLeavesOneEvokerAndADeadOrMissingOneBreaksNothing() {
        c.release(1);
        // A death and respawn must leave exactly one evoker after 20 ticks.
        String out = run("hurt Bob 16", "respawn Bob", "tick 20", "look Alice");
        assertEquals(1, ids(out, "EVOKER").split(" ").length, out);
        // Dying, flying while dead and then quitting must not throw, which Console.run asserts.
        run("hurt Bob 16", "tick 1", "fly Bob on", "tick 1", "quit Bob");
    }

    @Test
    void quitRemovesTheEvokerRejoinAndPortalRebuildIt() {
        c.release(1);
        // Quitting removes the evoker.
        has(run("quit Bob", "look Alice"), "sees: [Carl]\n");
        // Rejoining restores the vampire at once, but the evoker only appears a tick later.
        has(run("join Bob", "look Bob"), "may fly, at");
        String back = run("tick 1", "look Alice");
        has(back, "sees: [Carl, EVOKER " + ids(back, "EVOKER") + " at world 0.0 64.0 0.0 health 16.0, no AI]\n");
        // Changing world rebuilds the evoker in Bob's new world, where Carl, who followed him,
        // sees it.
        String nether = run("portal Bob", "portal Carl", "tick 2", "look Carl", "look Bob");
        has(nether, "[look Carl] sees: [EVOKER " + ids(nether, "EVOKER") + " at world_nether 0.0 64.0 0.0 health 16.0, no AI]\n", "[look Bob] sees: [Carl]\n");
    }
}
