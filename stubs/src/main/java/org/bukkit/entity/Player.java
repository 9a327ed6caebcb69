// Stand-in for the Bukkit API's Player (stubs/, not the real API): a name, the way it faces, and pushes.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends CommandSender {
	private final Location location;

	public Player(String name, float yaw) {
		super(name);
		location = new Location(yaw, 0);
	}

	public Location getLocation() {
		return location;
	}

	/** Prints "NAME pushed (x, y, z)". */
	public void setVelocity(Vector velocity) {
		System.out.println(getName() + " pushed " + velocity);
	}
}
