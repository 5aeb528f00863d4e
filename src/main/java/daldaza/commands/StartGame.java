package daldaza.commands;

import daldaza.general.Game;
import daldaza.general.Main;
import daldaza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * <p><strong>StartGame Class</strong></p>
 * <p style="width: 500px;">Handles the /daldaza command used to start and end games, including its tab completion.</p>
 */

public class StartGame implements CommandExecutor, TabCompleter {
    private Main plugin;
    private Game game;
    public StartGame(Main plugin, Game game) {
        this.plugin = plugin;
        this.game = game;
        // The constructor registers itself as the executor, so creating this object is enough to
        // wire up /daldaza; Main adds the tab completer on the same instance.
        plugin.getCommand("daldaza").setExecutor(this);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //Players need the start permission, the console does not
        if(sender instanceof Player && !sender.hasPermission("daldaza.start")) {
            sender.sendMessage(Utils.chat(plugin.getConfig().getString("permission_error")));
            return true;
        }
        // Exactly one argument is accepted; anything else gets the usage line.
        if(args.length != 1) {
            sender.sendMessage(Utils.chat("&cUsage: /daldaza <start|end>"));
            return true;
        }
        if(args[0].equalsIgnoreCase("start")) {
            // A new game may only begin from the none state, so selection, headstart and a running
            // game all block a second start.
            if(Game.state != Game.gameState.none) {
                sender.sendMessage(Utils.chat("&cGame is in progress please end game first!"));
                return true;
            }
            // Every start builds a new Game, whose constructor registers its listeners and calls
            // start itself; the last game dropped its own listeners when it ended.
            game = new Game(plugin);
            return true;
        }
        if(args[0].equalsIgnoreCase("end")) {
            // Only a started game can be ended here; a game still in selection or headstart is
            // refused.
            if(Game.state != Game.gameState.started) {
                sender.sendMessage(Utils.chat("&cGame has not started please start game first!"));
                return true;
            }
            if(game!=null) {
                    game.forceEnd();
            } else {
                Bukkit.broadcastMessage(Utils.chat("&6&l[DaldaZa]: &cGame has been forced to end!"));
            }
        } else {
            sender.sendMessage(Utils.chat("&cUsage: /daldaza <start|end>"));
            return true;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<String>();
        // Tab completion follows the same permission as the command, so players without it get an
        // empty list.
        if (!sender.hasPermission("daldaza.start")) return list;
        if(args.length == 1) {
            list.add("start");
            list.add("end");
        }
        return list;
    }
}
