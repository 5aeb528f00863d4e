// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	EntityType getType();

	void remove();

	Entity getVehicle();

	List<Entity> getPassengers();

	boolean addPassenger(Entity passenger);

	int getEntityId();

	List<Entity> getNearbyEntities(double x, double y, double z);

	void setSilent(boolean flag);

	void setFireTicks(int ticks);
}
