// Stand-in for the Bukkit API's Command (stubs/, not the real API): a plug-in's command, run by its owner.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final JavaPlugin owner;
	private final String usage;

	public Command(JavaPlugin owner, String usage) {
		this.owner = owner;
		this.usage = usage;
	}

	/** As a server does, a command that returns false is answered with its usage text. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = owner.onCommand(sender, this, label, args);
		if (!done) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return done;
	}
}
