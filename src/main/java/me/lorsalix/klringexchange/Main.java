/*
 * Bootstraps the plugin. init stores the running instance in a static field for other classes,
 * loads the config, attaches CommandMain to the klringexchange command, registers the listeners,
 * and schedules afterInit for a later server tick. When the class loads, a static initializer
 * fills the int table first and then the string table built from it.
 */
package me.lorsalix.klringexchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import me.lorsalix.klringexchange.command.CommandMain;
import me.lorsalix.klringexchange.listeners.Listeners;
import me.lorsalix.klringexchange.util.Config;
import me.lorsalix.lib.BasePlugin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends BasePlugin {
	public static JavaPlugin instance;

	/**
	 * Base64-decodes the input as UTF-8 text, then XORs each char with the key, cycling through
	 * the key from offset intTable[0]; with key "ab" the chars pair with a, b, a, b in turn.
	 */
	private static String decryptXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();

		char[] keyArray = key.toCharArray();
		int s = intTable[0];
		for (char c : input.toCharArray()) {
			output.append((char)(c ^ keyArray[s++ % keyArray.length]));
		}

		return String.valueOf(output);
	}

	public void init() {
		instance = this;
		Config.LoadConfig();
		getCommand("klringexchange").setExecutor(new CommandMain());
		Bukkit.getPluginManager().registerEvents(new Listeners(), this);
		Bukkit.getScheduler().runTask(this, initTask(this));
	}

	private void afterInit() {
		getLogger().info("KlringExchange enabled");
	}

	@Override
	public void onLoad() {
		super.onLoad();
	}

	@Override
	public void onDisable() {

	}

	private static Runnable initTask(Main main) {
		return () -> {
			main.afterInit();
		};
	}

	private static String[] stringTable;
	private static int[] intTable;

	private static void initInts() {
		intTable = new int[2];
		// Evaluates to 0: & binds tighter than ^, and both hex pairs XOR to 0x3A, so 0x3A & ~0x3A
		// is 0.
		intTable[0] = 0 ^ (0x28 ^ 0x12) & ~(0x92 ^ 0xa8);
		intTable[1] = 1;
	}

	private static void initStrings() {
		stringTable = new String[intTable[1]];
		stringTable[intTable[0]] = decryptXor("", "");
	}

	static {
		// Must run before initStrings, which sizes its array from intTable and calls decryptXor,
		// which reads intTable[0].
		initInts();
		initStrings();
	}
}
