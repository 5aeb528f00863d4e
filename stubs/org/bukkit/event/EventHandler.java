// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/**
	 * Bukkit's annotation also has ignoreCancelled, which is absent here.
	 */
	EventPriority priority() default EventPriority.NORMAL;
}
