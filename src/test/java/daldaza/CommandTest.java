/*
 * Checks the plugin's start-up and its daldaza command through the Console harness. Each test
 * builds a fresh server in a JUnit temporary folder, feeds it console lines and compares the
 * printed transcript exactly. Enabling writes a default config, while a config already on disk is
 * read. The command's permission and argument checks answer before any game state matters.
 */
package daldaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path folder;

    @Test
    void enablingWritesTheDefaultConfigAndRegistersTheCommand() throws Exception {
        // Building the Console enables the plugin, so the config file must exist once the
        // constructor returns. With no game running, end answers with the not-started message
        // rather than an error.
        Console console = new Console(folder);
        String config = new String(Files.readAllBytes(folder.resolve("plugins/DaldaZa/config.yml")), "UTF-8");
        assertTrue(config.contains("speedrunner_headstart_in_seconds: 30"), config);
        assertTrue(config.contains("VampireThirst"), config);
        assertEquals("[to CONSOLE] Game has not started please start game first!\n", console.run("daldaza end"));
    }

    @Test
    void aPlayerWithoutThePermissionGetsTheConfiguredError() throws Exception {
        Files.createDirectories(folder.resolve("plugins/DaldaZa"));
        // Only permission_error is set here, so the other settings come from defaults. The
        // ampersand colour code is not in the message Bob receives.
        Files.write(folder.resolve("plugins/DaldaZa/config.yml"), "permission_error: '&cOps only'\n".getBytes("UTF-8"));
        Console console = new Console(folder);
        // Bob joins without op, so both subcommands are refused by permission. End gets the
        // configured error, not the not-started message.
        console.run("join Bob");
        assertEquals("[to Bob] Ops only\n", console.run("cmd Bob daldaza start"));
        assertEquals("[to Bob] Ops only\n", console.run("cmd Bob daldaza end"));
    }

    @Test
    void wrongArgumentsGetTheUsageLine() {
        Console console = new Console(folder);
        // Alice is op, so each of these fails on its arguments alone: no argument, one too many,
        // or a word other than start or end.
        console.run("join Alice op");
        String usage = "[to Alice] Usage: /daldaza <start|end>\n";
        assertEquals(usage, console.run("cmd Alice daldaza"));
        assertEquals(usage, console.run("cmd Alice daldaza start now"));
        assertEquals(usage, console.run("cmd Alice daldaza stop"));
    }

    @Test
    void tabCompletionOffersStartAndEndToOpsOnly() {
        Console console = new Console(folder);
        // Only the op is offered completions, and only for the first argument; Bob gets nothing
        // even there.
        console.run("join Alice op", "join Bob");
        assertEquals("[tab Alice] start, end\n", console.run("tab Alice daldaza "));
        assertEquals("[tab Alice] (nothing)\n", console.run("tab Alice daldaza start "));
        assertEquals("[tab Bob] (nothing)\n", console.run("tab Bob daldaza "));
    }
}
