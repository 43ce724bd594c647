// Stand-in of Bukkit's ChatColor: turns colour codes such as &a into the section-sign codes the game shows.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])").matcher(textToTranslate)
				.replaceAll(code -> "\u00A7" + code.group(1).toLowerCase());
	}
}
