package daldaza.utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A sync task that schedules itself on creation and runs every period ticks until cancel().
 */
public abstract class RepeatingTask implements Runnable {

	private int taskId;

	/**
	 * Scheduled from the constructor, before any subclass constructor body runs; run() first fires
	 * after delay ticks.
	 */
	public RepeatingTask(Plugin plugin, int delay, int period) {
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
	}

	public void cancel() {
		Bukkit.getScheduler().cancelTask(taskId);
	}
}
