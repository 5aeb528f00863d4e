package daldaza;

import daldaza.general.Game;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * The stand-in server in-process, in a test's folder, fed the README's console lines.
 */
public class Console {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public final CraftServer server;

    public Console(Path folder) {
        // A real server starts in a new JVM; here the game's static lists outlive the last test.
        Game.handler.clear();
        Game.speedrunners.clear();
        server = new CraftServer(folder.toFile(), new PrintStream(out, true));
    }

    /** Runs the lines and returns what they printed; no handler, task or command may throw. */
    public String run(String... lines) {
        // Each call returns only the lines it printed itself.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // The test fails on any [error] line and shows the whole output.
        assertFalse(out.toString().contains("[error]"), out.toString());
        return out.toString();
    }

    public static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " not in:\n" + out);
        }
    }

    /** Alice a speedrunner, Bob a hunter with the class in slot (0 Zombie, 1 Vampire), Carl a spectator, hunters released. */
    public String release(int classSlot) {
        // tick 5 lets the headstart begin and open the class menu; tick 600 is the 30 second
        // headstart in ticks, 30 × 20.
        return run("join Alice op", "join Bob", "join Carl", "daldaza start", "click Alice 0", "click Bob 4", "click Carl 8",
                "tick 5", "click Bob " + classSlot, "tick 600");
    }
}
