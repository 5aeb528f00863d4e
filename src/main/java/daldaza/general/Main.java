package daldaza.general;

import daldaza.classes.ClassSelection;
import daldaza.commands.StartGame;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * <p><strong>Enable Main Class</strong></p>
 * <p style="width: 500px;">This java file is used to run the plugin main class. It registers the game command.</p>
 */

public class Main extends JavaPlugin {
    private Game game;
    @Override
    public void onEnable() {
        // Default config values are merged in, so missing keys such as the headstart and quit
        // timer settings still resolve.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        //Resets the game state and registers the command with its tab completion.
        Game.state = Game.gameState.none;
        // The game field is null here; each start command creates a new Game.
        this.getCommand("daldaza").setTabCompleter(new StartGame(this, game));
    }
    @Override
    public void onDisable() {
        //Clears the items and kills the entities of every hunter class
        for(ClassSelection cs:Game.handler) {
            cs.clearItems();
            cs.killEntity();
        }
    }
}
