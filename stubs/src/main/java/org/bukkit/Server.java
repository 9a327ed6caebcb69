/*
 * Stand-in for the Bukkit API's Server and for the Minecraft server's host part (stubs/, not a rebuilt
 * Minecraft). Started with `java -jar` in a server folder, it loads and enables every jar in plugins/,
 * then reads console lines from standard input until "stop" or the end of input, and disables them:
 *   join NAME [YAW]     a player joins, facing YAW degrees
 *   op NAME             makes NAME an operator
 *   perm NAME NODE      grants NAME a permission
 *   NAME: /LABEL ARGS   player NAME types a command
 *   LABEL ARGS          the console types a command
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> granted = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server();
		Bukkit.setServer(server);
		List<JavaPlugin> plugins = new ArrayList<>();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			plugins.add(server.load(jar));
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) {
				server.console(line.trim().split("\\s+"));
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Reads the jar's plugin.yml, creates its main class and registers its commands and permissions. */
	private JavaPlugin load(File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar)) {
			description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
		}
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		description.getCommands().forEach((name, keys) -> {
			Command command = new Command(plugin, String.valueOf(keys.getOrDefault("usage", "/" + name)));
			commands.put(lower(name), command);
			for (Object alias : (List<?>) keys.getOrDefault("aliases", List.of())) {
				commands.put(lower(alias.toString()), command);
			}
		});
		description.getPermissions().forEach((node, keys) -> permissionDefaults.put(lower(node), lower(String.valueOf(keys.get("default")))));
		return plugin;
	}

	private void console(String[] words) throws ReflectiveOperationException {
		if (words[0].equals("join")) {
			Player player = new Player(words[1], words.length > 2 ? Float.parseFloat(words[2]) : 0);
			players.put(lower(words[1]), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op")) {
			ops.add(lower(words[1]));
		} else if (words[0].equals("perm")) {
			granted.computeIfAbsent(lower(words[1]), name -> new HashSet<>()).add(lower(words[2]));
		} else if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
			Player player = getPlayer(words[0].substring(0, words[0].length() - 1));
			if (player == null) {
				System.out.println(words[0] + " is not online");
			} else {
				dispatch(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} else {
			dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		Command command = commands.get(lower(label));
		if (command == null) {
			System.out.println("Unknown command");
		} else {
			command.execute(sender, label, args);
		}
	}

	private static String lower(String name) {
		return name.toLowerCase(Locale.ROOT);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(lower(name));
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public boolean isOp(CommandSender sender) {
		return sender == console || ops.contains(lower(sender.getName()));
	}

	/** A granted node; else the default that plugin.yml declares for it; else the sender's op status. */
	public boolean hasPermission(CommandSender sender, String node) {
		if (granted.getOrDefault(lower(sender.getName()), Set.of()).contains(lower(node))) {
			return true;
		}
		switch (permissionDefaults.getOrDefault(lower(node), "op")) {
			case "true":
				return true;
			case "false":
				return false;
			case "not op":
				return !sender.isOp();
			default:
				return sender.isOp();
		}
	}
}
