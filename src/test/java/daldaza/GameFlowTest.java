/*
 * Walks the stages up to the hunters' release. Every online player gets the role menu, and the
 * headstart begins only once all have chosen. Hunters then get the class menu, and the release
 * comes when the headstart runs out. The constants hold the exact menu and broadcast lines,
 * compared whole. Further tests cover menus reopening after an unchosen close, players joining or
 * leaving mid-selection, hunters frozen and unhurt during the headstart, and the default class for
 * a hunter who never chose.
 */
package daldaza;

import static daldaza.Console.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameFlowTest {
    /**
     * Each menu entry lists slot, material, amount and display name; the click commands use the
     * slot numbers.
     */
    static final String ROLES = " Role Selection: 0 LIME_WOOL x1 \"Speedrunners\", 4 RED_WOOL x1 \"Hunters\", 8 BLUE_WOOL x1 \"Spectators\"]\n";
    static final String CLASSES = " Class Selection: 0 ZOMBIE_HEAD x1 \"Zombie Class\", 1 PLAYER_HEAD x1 \"Vampire Class\"]\n";
    static final String BEGUN = "[broadcast] [DaldaZa]: The game has begun 30 seconds until hunters are released!\n";
    static final String GOAL = " You are a Hunter and your goal is to kill the Speedrunners before they beat the Ender Dragon\n";
    static final String RELEASED = "[broadcast] [DaldaZa]: Hunters have been released!\n";

    @TempDir
    Path folder;

    @Test
    void aGameRunsFromStartToTheHuntersRelease() {
        Console c = new Console(folder);
        c.run("join Alice op", "join Bob", "join Carl", "join Dave");
        // Starting the game opens the role menu for every online player, in join order.
        assertEquals("[Alice opens" + ROLES + "[Bob opens" + ROLES + "[Carl opens" + ROLES + "[Dave opens" + ROLES,
                c.run("cmd Alice daldaza start"));
        // A second start is refused while a game runs.
        assertEquals("[to CONSOLE] Game is in progress please end game first!\n", c.run("daldaza start"));
        // Each choice is broadcast with a count of the others already in that role, so Dave's line
        // shows one other hunter. Each menu closes after its click.
        assertEquals("[broadcast] Alice has joined the Speedrunners with 0 other players!\n[Alice closes Role Selection]\n"
                + "[broadcast] Bob has joined the Hunters with 0 other players!\n[Bob closes Role Selection]\n"
                + "[broadcast] Dave has joined the Hunters with 1 other players!\n[Dave closes Role Selection]\n"
                + "[broadcast] Carl has joined the Spectators with 0 other players\n[Carl closes Role Selection]\n",
                c.run("click Alice 0", "click Bob 4", "click Dave 4", "click Carl 8"));
        has(c.run("look Carl"), "SPECTATOR");
        // Five ticks after the last choice the headstart begins, and only the hunters get the
        // class menu.
        assertEquals(BEGUN + "[Bob opens" + CLASSES + "[Dave opens" + CLASSES, c.run("tick 5"));
        assertEquals("[to Bob] Zombie class selected\n[to Bob]" + GOAL + "[Bob closes Class Selection]\n"
                + "[to Dave] Vampire class selected\n[to Dave]" + GOAL + "[Dave closes Class Selection]\n",
                c.run("click Bob 0", "click Dave 1"));
        // During the headstart Bob is blinded. Both classes get the compass, but only the Zombie
        // gets the Horde book. Night is set so that any night effects would show.
        has(c.run("time 14000", "look Bob", "look Dave"), "[look Bob] effects: [BLINDNESS 2 (595)]",
                "inventory: 0 BOOK x1 \"Ability Horde\", 1 COMPASS x1 \"Tracking Compass\"",
                "[look Dave] inventory: 0 COMPASS x1 \"Tracking Compass\"");
        // no class work (night buffs) before the release
        has(c.run("tick 594", "look Bob"), "[look Bob] effects: [BLINDNESS 2 (1)]\n");
        // Two more ticks bring the release, just as the blindness with one tick left runs out.
        assertEquals(RELEASED, c.run("tick 2"));
        // After the release each disguise follows its player as a mob with no AI. Others see Bob's
        // zombie and Dave's evoker, Bob sees only Dave's evoker, and Dave is never shown as a
        // player. Night gives Bob strength and speed.
        String out = c.run("move Bob 10 64 3", "tick 20", "look Alice", "look Bob");
        has(out, "[look Alice] sees: [Carl, ZOMBIE ", " at world 10.0 64.0 3.0 health 20.0, no AI", ", EVOKER ",
                "[look Bob] effects: [INCREASE_DAMAGE 1 (20), SPEED 2 (20)]", "[look Bob] sees: [Alice, Carl, EVOKER ");
        assertFalse(out.contains("Dave"), out);
    }

    @Test
    void closingAMenuWithoutAChoiceReopensItOneTickLater() {
        Console c = new Console(folder);
        c.run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0");
        // Closing the role menu without a choice only closes it; it opens again one tick later.
        assertEquals("[Carl closes Role Selection]\n", c.run("close Carl"));
        assertEquals("[Carl opens" + ROLES, c.run("tick 1"));
        c.run("click Bob 4", "click Carl 8", "tick 5");
        // The class menu behaves the same during the headstart. After a choice it does not reopen.
        assertEquals("[Bob closes Class Selection]\n", c.run("close Bob"));
        assertEquals("[Bob opens" + CLASSES, c.run("tick 1"));
        c.run("click Bob 1");
        assertEquals("", c.run("tick 1"));
    }

    @Test
    void theHeadstartWaitsForEveryPlayerStillChoosing() {
        Console c = new Console(folder);
        c.run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0", "click Bob 4");
        // Carl has not chosen, so ten ticks pass without the headstart.
        assertEquals("", c.run("tick 10"));
        // Carl's leaving removes him from those still waited on, so the headstart begins on the
        // next ticks.
        assertEquals("[Carl closes Role Selection]\n[broadcast] Carl left the game\n", c.run("quit Carl"));
        assertEquals(BEGUN + "[Bob opens" + CLASSES, c.run("tick 5"));
        // one who chose and then left is not counted twice
        c = new Console(folder);
        // Alice chose and then left, so only Carl is waited for.
        c.run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0", "quit Alice", "click Bob 4");
        assertEquals("", c.run("tick 10"));
        assertTrue(c.run("click Carl 8", "tick 5").contains(BEGUN));
        // a hunter who chose and then left does not stop the headstart
        c = new Console(folder);
        // Bob chose hunter and then left; the headstart still runs and the release follows it.
        c.run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Bob 4", "quit Bob", "click Alice 0", "click Carl 8");
        assertTrue(c.run("tick 605").contains("Hunters have been released!"));
        // one who joins during selection gets the menu and is waited for
        c = new Console(folder);
        c.run("join Alice op", "join Bob", "daldaza start");
        // A player joining mid-selection gets the role menu before the join broadcast. Bob's
        // choice is still awaited after that.
        assertEquals("[Carl opens" + ROLES + "[broadcast] Carl joined the game\n", c.run("join Carl"));
        c.run("click Carl 8", "click Alice 0");
        assertEquals("", c.run("tick 10"));
        assertTrue(c.run("click Bob 4", "tick 5").contains(BEGUN));
    }

    @Test
    void huntersAreFrozenAndUnhurtDuringTheHeadstartOnly() {
        Console c = new Console(folder);
        c.run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0", "click Bob 4");
        // Before the headstart begins, hunters still move and take damage without any message.
        assertEquals("", c.run("move Bob 1 64 0", "hurt Bob 1"));
        c.run("click Carl 8", "tick 5");
        // During the headstart a hunter's moves and all damage to him are cancelled, whether from
        // the world or from a player. The speedrunner Alice is not affected.
        assertEquals("[server] Bob's move was cancelled\n[server] damage to Bob was cancelled\n[server] damage to Bob was cancelled\n",
                c.run("move Bob 5 64 5", "hurt Bob 5", "hit Alice Bob 3", "move Alice 2 64 2", "hurt Alice 2"));
        // Bob keeps what he lost before the headstart, 20 - 1 = 19, and Alice lost 2 during it,
        // leaving 18.
        has(c.run("look Bob", "look Alice"), "[look Bob] health 19.0/20.0, food 20, SURVIVAL, at world 1.0 64.0 0.0",
                "[look Alice] health 18.0/20.0, food 20, SURVIVAL, at world 2.0 64.0 2.0");
        c.run("click Bob 0", "tick 600");
        // After the release the hunter moves and is hurt normally, and the blindness is gone.
        assertEquals("", c.run("move Bob 5 64 5", "hurt Bob 1"));
        has(c.run("look Bob"), "health 18.0/20.0, food 20, SURVIVAL, at world 5.0 64.0 5.0", "effects: []");
    }

    @Test
    void aHunterWithoutAClassIsAZombieByDefaultAtTheRelease() {
        Console c = new Console(folder);
        // Dave picks a class but Bob never does.
        c.run("join Alice op", "join Bob", "join Carl", "join Dave", "daldaza start", "click Alice 0", "click Bob 4",
                "click Carl 8", "click Dave 4", "tick 5", "click Dave 1");
        // At the release a hunter with no choice gets the Zombie class, is told it was by default,
        // and has his class menu closed.
        assertEquals(RELEASED + "[to Bob] Zombie class selected (by default)\n[to Bob]" + GOAL + "[Bob closes Class Selection]\n",
                c.run("tick 600"));
        // Speedrunners and spectators get no items.
        has(c.run("look Bob", "look Alice", "look Carl"),
                "[look Bob] inventory: 0 BOOK x1 \"Ability Horde\", 1 COMPASS x1 \"Tracking Compass\"\n[look Bob] open: nothing",
                "[look Alice] inventory: \n", "[look Carl] inventory: \n");
    }
}
