/* Stand-in for SimpleLogger of the maker's own library (me.lorsalix.lib), which can't be had. */
package me.lorsalix.lib.util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class SimpleLogger {
    /** Fills {0}, {1}… with the args, turns &amp; colour codes into §, and sends; a null sender goes to the log. */
    public static void sendDef(CommandSender sender, String message, String... args) {
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        message = message.replaceAll("&([0-9a-fk-or])", "§$1");
        if (sender == null) {
            Bukkit.getLogger().info(message);
        } else {
            sender.sendMessage(message);
        }
    }
}
