// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** The @EventHandler methods for one event class; handlers of a class also get its subclasses. */
public class HandlerList {
	private static final Map<Class<?>, HandlerList> LISTS = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public static HandlerList of(Class<?> eventClass) {
		return LISTS.computeIfAbsent(eventClass, c -> new HandlerList());
	}

	public static void register(Listener listener) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1) {
				of(m.getParameterTypes()[0]).handlers.add(new Object[] {listener, m, h.priority()});
			}
		}
	}

	public void unregister(Listener listener) {
		handlers.removeIf(h -> h[0] == listener);
	}

	public static void unregisterAll(Listener listener) {
		for (HandlerList list : LISTS.values()) {
			list.unregister(listener);
		}
	}

	public static void clear() {
		LISTS.clear();
	}

	/** Hands the event to a snapshot of its handlers in priority order; errors go to the reporter. */
	public static void call(Event event, BiConsumer<Event, Throwable> errors) {
		List<Object[]> todo = new ArrayList<>();
		// This walks superclasses, so a handler for a parent class gets subclass events; Bukkit
		// calls only the handlers in the list that the event's getHandlers returns.
		for (Class<?> c = event.getClass(); c != Object.class; c = c.getSuperclass()) {
			todo.addAll(of(c).handlers);
		}
		todo.sort(Comparator.comparing(h -> (EventPriority) h[2]));
		for (Object[] h : todo) {
			try {
				((Method) h[1]).invoke(h[0], event);
			} catch (InvocationTargetException e) {
				errors.accept(event, e.getCause());
			} catch (IllegalAccessException e) {
				errors.accept(event, e);
			}
		}
	}
}
