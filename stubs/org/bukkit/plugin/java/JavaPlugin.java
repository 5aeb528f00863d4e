// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Creates the main class that plugin.yml on the classpath names, as the server's loader does. */
	public static JavaPlugin load(Server server, File pluginsFolder) {
		try {
			Map<?, ?> description = yaml(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.server = server;
			plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
			Map<?, ?> commands = (Map<?, ?>) description.get("commands");
			for (Map.Entry<?, ?> command : commands.entrySet()) {
				Map<?, ?> values = (Map<?, ?>) command.getValue();
				plugin.commands.put((String) command.getKey(), new PluginCommand(values == null ? null : (String) values.get("usage")));
			}
			return plugin;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("plugin.yml names no loadable main class", e);
		}
	}

	private static Map<?, ?> yaml(InputStream in) {
		Object loaded = in == null ? null : new Yaml().load(in);
		return loaded instanceof Map ? (Map<?, ?>) loaded : new HashMap<>();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
				config = new FileConfiguration(yaml(in), yaml(getClass().getResourceAsStream("/config.yml")));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException("cannot write " + file, e);
			}
		}
	}

	/**
	 * Exact-name lookup only; Bukkit lower-cases the name and also tries aliases and the
	 * plugin-prefixed form.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return server;
	}
}
