package Slap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the update server's files list for a project and keeps the newest file's version number in
 * versions. The list is a JSON array, oldest first, whose objects carry names such as "PimpSlap v1.5".
 * The system property pimpslap.update.url replaces the address before the project id.
 */
public class UpdateCheck {
	public static double versions;

	public UpdateCheck(int projectId) {
		String address = System.getProperty("pimpslap.update.url", "https://servermods.forgesvc.net/servermods/files?projectIds=") + projectId;
		try (InputStream in = new URL(address).openStream()) {
			Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			String newest = null;
			while (name.find()){
				newest = name.group(1);
			}
			Matcher number = Pattern.compile("\\d+(\\.\\d+)?").matcher(newest == null ? "" : newest);
			if (!number.find()){
				throw new IOException("no version in the files list");
			}
			versions = Double.parseDouble(number.group());
		} catch (IOException e) {
			// No newer version is found, and enabling goes on.
			versions = 0;
			Logger.getLogger("Minecraft").warning("[PimpSlap] Could not check for updates: " + e);
		}
	}
}
