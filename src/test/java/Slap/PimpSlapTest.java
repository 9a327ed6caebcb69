/*
 * Runs the built plug-in end to end: each test copies the jar into its temporary folder, starts
 * the Server class's main in a child JVM, pipes console and player lines into its standard input
 * and checks the merged output text. The update address reaches the plug-in as a system property.
 * Unless a test starts its own HTTP server first, the default address is used and the update
 * request fails. Tests cover config writing, update notices, slap and falcon punch pushes and
 * refusals, slapall permission and the pimpslap info text.
 */
package Slap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * Each test starts the stand-in server in a fresh folder with the built jar in plugins/, as a server
 * loads it at start, types console and player lines, and reads what the server printed.
 */
class PimpSlapTest {
	@TempDir
	Path dir;
	/**
	 * run reads this on every launch, so a test may change it between runs; a failed request
	 * leaves the newest version at 0.
	 */
	String updates = "http://localhost:1/";

	/**
	 * Blocks until the child exits: closing stdin ends its input loop, it disables the plug-ins
	 * and quits, and only then does readAllBytes return. Runs in one test share dir, so config.yml
	 * carries over.
	 */
	private String run(String... lines) throws Exception {
		Files.createDirectories(dir.resolve("plugins"));
		Files.copy(Path.of("target/PimpSlap.jar"), dir.resolve("plugins/PimpSlap.jar"), StandardCopyOption.REPLACE_EXISTING);
		// The jar holding the Server class on the test class path, launched with -jar.
		String server = Path.of(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dpimpslap.update.url=" + updates, "-jar", server).directory(dir.toFile()).redirectErrorStream(true).start();
		try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			// The trailing newline lets readLine return the last line before end of input.
			in.write(String.join("\n", lines) + "\n");
		}
		return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * The lines must appear adjacent and in this order; on failure the whole output is shown.
	 */
	private static void assertShows(String out, String... lines) {
		assertTrue(out.contains(String.join("\n", lines)), out);
	}

	@Test
	void enableWritesConfigAndStopDisables() throws Exception {
		String out = run("stop");
		assertEquals("Update-check: true\n", Files.readString(dir.resolve("plugins/PimpSlap/config.yml")));
		assertTrue(out.contains("PimpSlap has been disabled!"), out);
	}

	@Test
	void updateCheckTellsTheConsoleAndJoiningOperators() throws Exception {
		// An array so the handler lambda sees later changes.
		String[] newest = {"1.5"};
		List<String> requests = new ArrayList<>();
		// Port 0 lets the system pick a free port.
		HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		files.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// UpdateCheck keeps the last name found, so "PimpSlap v1.5" gives 1.5 and the first
			// object is ignored.
			byte[] body = ("[{\"name\": \"PimpSlap v1.0\"}, {\"name\": \"PimpSlap v" + newest[0] + "\"}]").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		updates = "http://localhost:" + files.getAddress().getPort() + "/files?projectIds=";
		String out = run("op Alice", "join Alice", "join Bob");
		// One request per run with update checks on, the project id appended to the address.
		assertEquals(List.of("/files?projectIds=57980"), requests);
		assertShows(out, "A new version of PimpSlap is available!", "[Alice] A new version of PimpSlap is available!");
		// A non-operator is told nothing on joining.
		assertFalse(out.contains("[Bob]"), out);

		// The last name becomes "PimpSlap v1.0", which the server reports as up to date.
		newest[0] = "1.0";
		assertShows(run("op Alice", "join Alice"), "PimpSlap is up to date!", "[Alice] PimpSlap is up to date!");

		Files.writeString(dir.resolve("plugins/PimpSlap/config.yml"), "Update-check: false\n");
		out = run("op Alice", "join Alice");
		// With the check turned off no request is made, so the count stays at two.
		assertEquals(2, requests.size());
		assertFalse(out.contains("[Alice]") || out.contains("up to date"), out);

		// With the files server gone the request fails; the version falls back to 0 and is still
		// reported as up to date.
		files.stop(0);
		Files.writeString(dir.resolve("plugins/PimpSlap/config.yml"), "Update-check: true\n");
		assertShows(run("op Alice", "join Alice"), "PimpSlap is up to date!", "[Alice] PimpSlap is up to date!");
	}

	@Test
	void slapPushesBackAndBroadcasts() throws Exception {
		// Yaw 90 faces (-1, 0, 0), so Bob is pushed along +x: 3 by default, 5 with force 5.
		// Holding hidden.slap hides the slapper's name.
		String out = run("join Alice", "join Bob 90", "Alice: /slap Bob", "Alice: /slap Bob 5", "slap Bob", "perm Alice hidden.slap", "Alice: /slap Bob");
		assertShows(out, "[Bob] YOU HAVE BEEN SLAPPED BY Alice FOOL", "Bob pushed (3.00, 0.00, 0.00)",
				"[Alice] Bob just got slapped by Alice!", "[Bob] Bob just got slapped by Alice!", "[CONSOLE] Bob just got slapped by Alice!",
				"[Bob] YOU HAVE BEEN SLAPPED BY Alice FOOL", "Bob pushed (5.00, 0.00, 0.00)");
		assertShows(out, "[Bob] YOU HAVE BEEN SLAPPED BY CONSOLE FOOL", "Bob pushed (3.00, 0.00, 0.00)", "[Alice] Bob just got slapped by console!");
		// The following "[INFO]" line shows nothing is broadcast after a hidden slap.
		assertShows(out, "[Bob] SOMEONE SLAPPED YOU!", "Bob pushed (3.00, 0.00, 0.00)", "[Alice] Bob has been succesfully slapped!\n[INFO]");
	}

	@Test
	void slapRefusesWrongUsageAndTargets() throws Exception {
		// slap.hide protects Bob with or without a force; a force of 0 and one of 999 are both
		// refused.
		String out = run("join Alice", "join Bob", "perm Bob slap.hide", "join Carl", "slap", "slap Carl 1 2", "slap Nobody", "Alice: /slap Alice",
				"slap Bob", "slap Bob 5", "slap Carl x", "slap Carl 0", "slap Carl 999");
		assertShows(out, "[CONSOLE] Wrong usage:", "[CONSOLE] /slap <player> <force>", "[CONSOLE] Wrong usage:", "[CONSOLE] /slap <player> <force>",
				"[CONSOLE] Player not found!", "[Alice] Nice try!",
				"[CONSOLE] Nice try! This player cannot be slapped!", "[CONSOLE] Nice try! This player cannot be slapped!",
				"[CONSOLE] That is not a number.",
				"[CONSOLE] Please choose a number between 0 and 999", "[CONSOLE] Please choose a number between 0 and 999");
		// No refused command pushes anyone.
		assertFalse(out.contains("pushed"), out);
	}

	@Test
	void falconPunchPushesBackAndBroadcasts() throws Exception {
		// Falcon punch pushes 10 by default and the given force otherwise.
		String out = run("join Alice", "join Bob 90", "Alice: /fpunch Bob", "Alice: /falconpunch Bob 20", "falconpunch Bob", "perm Alice hidden.falconpunch", "Alice: /fpunch Bob");
		assertShows(out, "[Bob] YOU HAVE BEEN FALCON PUNCHED BY BY Alice FOOL", "Bob pushed (10.00, 0.00, 0.00)",
				"[Alice] Bob just got falcon punched by Alice!", "[Bob] Bob just got falcon punched by Alice!", "[CONSOLE] Bob just got falcon punched by Alice!",
				"[Bob] YOU HAVE BEEN FALCON PUNCHED BY BY Alice FOOL", "Bob pushed (20.00, 0.00, 0.00)");
		assertShows(out, "[Bob] YOU HAVE BEEN FALCON PUNCHED BY CONSOLE FOOL", "Bob pushed (10.00, 0.00, 0.00)", "[Alice] Bob just got falcon punched by console!");
		assertShows(out, "[Bob] SOMEONE FALCON PUNCHED YOU!", "Bob pushed (10.00, 0.00, 0.00)", "[Alice] Bob has been succesfully falcon punched!\n[INFO]");
	}

	@Test
	void falconPunchRefusesWrongUsageAndTargets() throws Exception {
		String out = run("join Alice", "join Bob", "perm Bob slap.hide", "join Carl", "fpunch", "fpunch Carl 1 2", "fpunch Nobody", "Alice: /fpunch Alice",
				"fpunch Bob", "fpunch Bob 5", "fpunch Carl x", "fpunch Carl 999");
		// The expected texts are those the plug-in prints for each refused command, in order.
		assertShows(out, "[CONSOLE] Wrong usage:", "[CONSOLE] /falconpunch <player> <force>", "[CONSOLE] Wrong usage:", "[CONSOLE] /fpunch <player> <force>",
				"[CONSOLE] Player not found!", "[Alice] Nice try!",
				"[CONSOLE] Nice try! This player cannot be falcon punched!", "[CONSOLE] Nice try! This player cannot be slapped!",
				"[CONSOLE] That is not a number.", "[CONSOLE] Please choose a number between 0 and 999");
		assertFalse(out.contains("pushed"), out);
	}

	@Test
	void slapAllPushesEveryoneOnlyWithPermission() throws Exception {
		// Alice at yaw 0 faces +z and gets (0, 0, -2); Bob at yaw 90 gets (2, 0, 0): each is
		// pushed 2 away from the way they face.
		String out = run("op Alice", "join Alice", "join Bob 90", "Bob: /slapall", "Alice: /slapall");
		assertShows(out, "[Bob] You do not have permission to do that", "[Alice] Everybody on the server was slapped!",
				"[Bob] Everybody on the server was slapped!", "[CONSOLE] Everybody on the server was slapped!",
				"Alice pushed (0.00, 0.00, -2.00)", "Bob pushed (2.00, 0.00, 0.00)\n[INFO]");
	}

	@Test
	void pimpslapShowsTheVersion() throws Exception {
		String out = run("pimpslap");
		assertShows(out, "[CONSOLE] === Pimpslap ===", "[CONSOLE] ", "[CONSOLE] Authors: Jane_Doe & John_Roe.", "[CONSOLE] ", "[CONSOLE] Version: 1.0");
		// The help ends with the slapall line, straight before the disable log.
		assertShows(out, "[CONSOLE] /slapall - Slap all players!", "[CONSOLE] ", "[INFO] PimpSlap has been disabled!");
	}
}
