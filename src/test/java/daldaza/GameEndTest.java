/*
 * Follows a game to each of its endings. The hunters win when the last speedrunner dies or fails
 * to rejoin in time; the speedrunners win when an ender dragon dies; an op can force the end; and
 * a server stop also ends it. Each test uses a fresh Console in its temporary folder. four() and
 * GAME script the role and class clicks, while id() and kill() spawn a mob and act on its printed
 * id. Several tests then play a second game to show the end resets everything the first one set
 * up.
 */
package daldaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameEndTest {
    /**
     * This is one full setup for three players who are already online. It picks roles, waits five
     * ticks for the class menus, picks Zombie for Bob, and waits out 600 ticks of headstart until
     * the release.
     */
    static final String[] GAME = {"daldaza start", "click Alice 0", "click Bob 4", "click Carl 8", "tick 5", "click Bob 0", "tick 600"};
    static final String NOT_STARTED = "[to CONSOLE] Game has not started please start game first!\n";
    static final String HUNTERS_WON = "[broadcast] [DaldaZa]: The Hunters have won the game!\n";

    @TempDir
    Path folder;
    Console c;

    String run(String... lines) {
        return c.run(lines);
    }

    /** Alice a speedrunner, Bob a Zombie hunter, Carl a spectator, Dave in role slot daveRole (daveClass: his class click); released. */
    void four(String daveRole, String daveClass) {
        c = new Console(folder);
        run("join Alice op", "join Bob", "join Carl", "join Dave", "daldaza start", "click Alice 0", "click Dave " + daveRole,
                "click Bob 4", "click Carl 8", "tick 5", "click Bob 0", daveClass, "tick 600");
    }

    /**
     * Keeps only the digits of the spawn output, so it relies on the id being the only number
     * printed there.
     */
    String id(String type) {
        return run("spawn " + type + " 5 64 5").replaceAll("\\D", "");
    }

    /**
     * 300 damage kills the spawned mob outright, so the output holds only what its death triggers.
     */
    String kill(String type) {
        return run("hurt " + id(type) + " 300");
    }

    @Test
    void aGameIsWonByTheHuntersThenASecondByTheSpeedrunners() {
        c = new Console(folder);
        // release(0) makes Bob the Zombie hunter, with Alice as the one speedrunner.
        c.release(0);
        // A quitting speedrunner gets the quit timer, 60 seconds by default. Rejoining after 20
        // ticks is well inside it.
        assertEquals("[broadcast] Alice left the game and has 60 to join back\n[broadcast] Alice joined back\n",
                run("quit Alice", "tick 20", "join Alice"));
        // Bob is a hunter, so his death only makes him prey. Alice's death leaves no speedrunners,
        // so the hunters win in the same batch of lines.
        String out = run("hurt Bob 30", "hurt Alice 30");
        assertTrue(out.startsWith("[broadcast] Bob has become the prey\n[broadcast] Alice has fallen and become prey, there is 0 speedrunners left\n"
                + "[broadcast] Alice has joined the Spectators with 1 other players\n" + HUNTERS_WON), out);
        // The same players can start a second game straight away. GAME has no joins because all
        // three are still online.
        assertTrue(run(GAME).endsWith("[broadcast] [DaldaZa]: Hunters have been released!\n"));
        // In the second game the dragon's death gives the speedrunners the win, and afterwards no
        // game is running.
        assertEquals("[broadcast] [DaldaZa]: The Speedrunners have won the game with 1 players left!\n", kill("ender_dragon"));
        assertEquals(NOT_STARTED, run("daldaza end"));
    }

    @Test
    void lateJoinersGetTheMenuOrWatchAndLeaversComeBackInTheirRole() {
        c = new Console(folder);
        run("join Alice op", "join Bob", "join Carl", "daldaza start");
        // A player who joins while roles are still being chosen gets the role menu at once.
        assertTrue(run("join Dave").startsWith("[Dave opens Role Selection: 0 LIME_WOOL"));
        run("click Alice 0", "click Bob 4", "click Carl 8", "click Dave 8", "tick 5");
        // Once the selection has begun its ticks, a newcomer is put among the spectators instead;
        // Carl and Dave are the two others.
        assertEquals("[broadcast] Erin has joined the Spectators with 2 other players\n", run("join Erin"));
        assertEquals("[broadcast] Alice left the game and has 60 to join back\n[broadcast] Alice joined back\n", run("quit Alice", "join Alice"));
        // Bob and Carl both leave after the release. On rejoining only Bob, a hunter, is
        // announced, while Carl comes back silently as a spectator.
        run("click Bob 0", "tick 600", "quit Bob", "quit Carl");
        assertEquals("[broadcast] Bob joined back\n", run("join Bob", "join Carl"));
        assertTrue(run("look Carl").contains(", SPECTATOR,"));
        assertEquals("[broadcast] Frank has joined the Spectators with 3 other players\n", run("join Frank"));
        assertTrue(run("look Frank").contains(", SPECTATOR,"));
        // Bob kept his hunter role across the rejoin, so his death still makes him prey.
        assertEquals("[broadcast] Bob has become the prey\n", run("hurt Bob 30"));
    }

    @Test
    void theQuitTimerRemovesAnAbsentSpeedrunnerAndTheLastGivesTheHuntersTheWin() throws Exception {
        // The quit timer is cut to 5 seconds, which is 100 ticks, so the test can wait it out.
        Files.createDirectories(folder.resolve("plugins/DaldaZa"));
        Files.write(folder.resolve("plugins/DaldaZa/config.yml"), "settings:\n  speedrunner_quit_timer_in_seconds: 5\n".getBytes("UTF-8"));
        c = new Console(folder);
        run("join Alice op", "join Bob", "join Carl", "join Dave", "daldaza start", "click Alice 0", "click Dave 0");
        // Dave has chosen: his leaving must not count him twice, Carl is still to choose.
        assertEquals("[broadcast] Dave left the game and has 5 to join back\n", run("quit Dave"));
        // Bob's choice and five ticks do not begin the game, because Carl still has no role.
        assertFalse(run("click Bob 4", "tick 5").contains("The game has begun"));
        assertEquals("[broadcast] Dave joined back\n", run("join Dave"));
        run("click Carl 8", "tick 5", "click Bob 0", "tick 600");
        // 99 ticks is one short of the 100-tick timer, so Alice rejoins just in time and the extra
        // tick removes nothing.
        assertEquals("[broadcast] Alice left the game and has 5 to join back\n[broadcast] Alice joined back\n",
                run("quit Alice", "tick 99", "join Alice", "tick 1"));
        // Her second quit starts the timer afresh, and its 100th tick removes her.
        run("quit Alice", "tick 99");
        assertEquals("[broadcast] Alice failed to join back in time and was removed from the game\n", run("tick 1"));
        // Dave is the last speedrunner, so his removal by the timer gives the hunters the win just
        // as a death would.
        assertEquals("[broadcast] Dave left the game and has 5 to join back\n"
                + "[broadcast] Dave failed to join back in time and was removed from the game\n" + HUNTERS_WON, run("quit Dave", "tick 100"));
        assertEquals(NOT_STARTED, run("daldaza end"));
    }

    @Test
    void aSpeedrunnersDeathMakesASpectatorAndOnlyTheDragonsDeathEndsTheGame() {
        // Dave is a second speedrunner and gets no class click; tick 0 only fills the daveClass
        // slot.
        four("0", "tick 0");
        // Alice is still alive, so Dave's death only makes him a spectator and the game goes on.
        assertEquals("[broadcast] Dave has fallen and become prey, there is 1 speedrunners left\n"
                + "[broadcast] Dave has joined the Spectators with 1 other players\n[broadcast] Dave died\n", run("hurt Dave 30"));
        assertTrue(run("look Dave").contains(", SPECTATOR,"));
        // Killing any mob other than the dragon prints nothing. A dragon killed after the win
        // prints nothing either, since the game is over.
        assertEquals("", kill("zombie"));
        assertEquals("[broadcast] [DaldaZa]: The Speedrunners have won the game with 1 players left!\n", kill("ender_dragon"));
        assertEquals("", kill("ender_dragon"));
    }

    @Test
    void endIsRefusedBeforeTheReleaseAndThenClearsAndDropsTheHunters() {
        c = new Console(folder);
        run("join Alice op", "join Bob", "join Carl", "daldaza start");
        // End is refused both during role choice and during the headstart. Only a released game
        // can be forced to end.
        assertEquals(NOT_STARTED, run("daldaza end"));
        run("click Alice 0", "click Bob 4", "click Carl 8", "tick 5");
        assertEquals(NOT_STARTED, run("daldaza end"));
        run("click Bob 0", "tick 600");
        assertEquals("[broadcast] [DaldaZa]: Game has been forced to end!\n", run("cmd Alice daldaza end"));
        // After a forced end Bob's class items are gone and Alice no longer sees his disguise.
        // Mobs may target him again.
        assertTrue(run("look Bob").contains("inventory: \n"));
        assertTrue(run("look Alice").contains("sees: [Carl]\n"));
        // Only the end of the aggro output is checked, since the creeper's id comes first.
        assertTrue(run("aggro " + id("creeper") + " Bob").endsWith(" targets Bob\n"));
        assertEquals("", kill("ender_dragon"));
        assertEquals(NOT_STARTED, run("daldaza end"));
    }

    @Test
    void aSecondGameStartedRightAfterTheEndRunsLikeTheFirst() {
        c = new Console(folder);
        // Both uses find the ability on cooldown. The 20 ticks between them take one second off,
        // which the expected 148s checks.
        String[] ability = {"use Bob right", "tick 20", "use Bob right"};
        // Join broadcasts are stripped because everyone is already online in the second game, so
        // the rest must match line for line.
        String first = c.release(0).replaceAll("\\[broadcast\\] \\w+ joined the game\n", "") + run(ability);
        assertTrue(first.contains("[to Bob] Ability on cooldown for 148s\n"), first);
        run("daldaza end");
        // Equal transcripts show that nothing the first game left behind changes what the second
        // game prints.
        assertEquals(first, run(GAME) + run(ability));
    }

    @Test
    void stopClearsEveryHuntersItemsAndDisguise() {
        // Dave is a second hunter in the Vampire class, so both disguises exist when the server
        // stops.
        four("4", "click Dave 1");
        String sees = run("look Alice");
        assertTrue(sees.contains(", ZOMBIE ") && sees.contains(", EVOKER "), sees);
        // A server stop must undo each hunter's class as end does, clearing the items and removing
        // the disguise mobs.
        run("stop");
        assertTrue(run("look Bob").contains("inventory: \n"));
        assertTrue(run("look Dave").contains("inventory: \n"));
        sees = run("look Alice");
        assertFalse(sees.contains(" ZOMBIE ") || sees.contains(" EVOKER "), sees);
    }
}
