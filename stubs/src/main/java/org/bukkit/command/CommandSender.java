// Stand-in for the Bukkit API's CommandSender (stubs/, not the real API); on its own it is the console.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Prints "[NAME] text" with the colour codes taken out. */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(this);
	}

	public boolean hasPermission(String node) {
		return Bukkit.getServer().hasPermission(this, node);
	}
}
