// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event;

/** The host carries out what an event stands for only when no handler cancelled it. */
public abstract class Event {
	/**
	 * Every event can be cancelled here; in Bukkit only events that implement Cancellable can.
	 */
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
