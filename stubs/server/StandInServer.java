/*
 * Stand-in for the Minecraft server that hosts the plugin (a host program, not rebuilt here). It loads the plugin
 * that plugin.yml names, then reads console lines from standard input until "stop" or the end of input:
 * a plain line is a console command; "join <name>" connects a player, "op <name>" makes them an operator, and
 * "as <name> <command line>" is that player typing /<command line>.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[to CONSOLE] " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        load(new File("run/plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            console(line.trim());
        }
        plugin.onDisable();
    }

    /** Loads the plugin as a server does: creates its main class, then onLoad, onEnable and the scheduled tasks. */
    @SuppressWarnings("unchecked")
    public static void load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setup(name, new File(pluginsFolder, name), ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onLoad();
        plugin.onEnable();
        Bukkit.getScheduler().tick();
    }

    public static void console(String line) {
        String[] words = line.split(" +", 3);
        if (words[0].equals("join")) {
            Player player = new Player(words[1]);
            Bukkit.getOnlinePlayers().add(player);
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("op")) {
            Bukkit.getPlayer(words[1]).setOp(true);
        } else if (words[0].equals("as")) {
            dispatch(Bukkit.getPlayer(words[1]), words[2]);
        } else {
            dispatch(CONSOLE, line);
        }
        Bukkit.getScheduler().tick();
    }

    private static void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }
}
