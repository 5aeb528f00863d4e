// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

public enum ChatColor {
	;
	public static final char COLOR_CHAR = '\u00A7';

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	/**
	 * Null input throws in this stub, whereas Bukkit's stripColor returns null.
	 */
	public static String stripColor(String input) {
		return input.replaceAll(COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
