// Stand-in for the Bukkit API's ChatColor (stubs/, not the real API): the colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5'), DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
