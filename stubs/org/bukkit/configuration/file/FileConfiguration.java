// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.configuration.file;

import java.util.Map;

/** Values read from the data folder's config.yml; a missing key falls back to the jar's config.yml. */
public class FileConfiguration {
	private final Map<?, ?> values, defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() { return options; }

	private Object get(String path) {
		Object found = find(values, path);
		return found != null ? found : find(defaults, path);
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
		}
		return section;
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public int getInt(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
