/*
 * Stand-in for SubCommand of the maker's own library (me.lorsalix.lib), which can't be had: a command whose
 * parts are its @CommandPart methods, called by the name in args[0]; no part or an unknown one lists them all.
 */
package me.lorsalix.lib.command.common;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import me.lorsalix.lib.anntation.command.CommandPart;
import me.lorsalix.lib.util.SimpleLogger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SubCommand implements CommandExecutor {
    protected CommandSender sender;
    protected Player player;
    protected String[] args;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        this.sender = sender;
        this.player = sender instanceof Player ? (Player) sender : null;
        this.args = args;
        Method[] methods = getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            CommandPart part = method.getAnnotation(CommandPart.class);
            if (part == null || args.length == 0 || !method.getName().equals(args[0])) {
                continue;
            }
            if (part.needAdmin() && !sender.isOp()) {
                SimpleLogger.sendDef(sender, "&cYou must be an operator to use this command.");
            } else if (!part.canConsole() && player == null) {
                SimpleLogger.sendDef(sender, "&cOnly a player can use this command.");
            } else {
                try {
                    method.invoke(this);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
            return true;
        }
        for (Method method : methods) {
            CommandPart part = method.getAnnotation(CommandPart.class);
            if (part != null) {
                SimpleLogger.sendDef(sender, "&6/{0} {1} {2} &7- {3}", label, method.getName(),
                        String.join(" ", part.args()), part.describe());
            }
        }
        return true;
    }
}
