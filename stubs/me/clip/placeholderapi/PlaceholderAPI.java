/* Stand-in for PlaceholderAPI, a separate server plugin that Maven Central does not serve. */
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    /** Fills %player_name%. */
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
