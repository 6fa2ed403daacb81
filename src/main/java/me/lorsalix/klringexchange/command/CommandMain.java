/*
 * Handles the plugin's subcommands. reload re-reads the config. edit creates an exchange file if
 * needed and opens an Editor on it. open shows an Exchange to the caller or, for an operator, to a
 * named online player. Each handler reads the inherited sender, args and player, and builds files
 * from a folder name and suffix in strings, the table the static initializer fills after ints.
 */
package me.lorsalix.klringexchange.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.klringexchange.Main;
import me.lorsalix.klringexchange.inventory.Editor;
import me.lorsalix.klringexchange.inventory.Exchange;
import me.lorsalix.klringexchange.util.Config;
import me.lorsalix.lib.anntation.command.CommandPart;
import me.lorsalix.lib.command.common.SubCommand;
import me.lorsalix.lib.util.SimpleLogger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandMain extends SubCommand {
	private static int[] ints;
	private static String[] strings;

	@CommandPart(describe = "重载配置文件", needAdmin = true, canConsole = true)
	public void reload() {
		Config.LoadConfig();
		SimpleLogger.sendDef(sender, Config.getMessage(strings[ints[0]]));
	}

	@CommandPart(describe = "", needAdmin = true)
	public void edit() {
		Player player = (Player) sender;
		// Requires exactly ints[1] = 2 arguments; the exchange name comes from args[ints[2]],
		// which is args[1].
		if (notEqual(args.length, ints[1])) {
			SimpleLogger.sendDef(player, Config.getMessage(strings[ints[7]]));
			return;
		}
		String name = args[ints[2]];
		File exchangeDir = new File(Main.instance.getDataFolder(), strings[ints[8]]);
		File file = new File(exchangeDir, name + strings[ints[9]]);
		// Checked before any folder or file is created, so a name resolving outside the exchange
		// directory never touches the disk.
		if (!isInsideDir(exchangeDir, file)) {
			SimpleLogger.sendDef(player, Config.getMessage(strings[ints[7]]));
			return;
		}
		// Errors from mkdir or createNewFile are swallowed and the Editor still opens on the file,
		// created or not; the player is told only when a new file was actually made.
		try {
			if (isZero(exchangeDir.isDirectory() ? 1 : 0)) {
				if (isZero(exchangeDir.mkdir() ? 1 : 0)) {
					Main.instance.getLogger().warning(strings[ints[10]]);
				}
			}

			if (isZero(file.exists() ? 1 : 0)) {
				if (isNonZero(file.createNewFile() ? 1 : 0)) {
					SimpleLogger.sendDef(player, Config.getMessage(strings[ints[11]]), name);
				}
			}
		} catch (Exception ignored) {
		}
		Editor editor = new Editor(player, file);
		player.openInventory(editor.inv);
	}

	@CommandPart(describe = "", args = {"", ""}, canConsole = true)
	public void open() {
		// Fewer than two arguments is rejected; with exactly three, an operator names the target
		// in args[2], so args {x, shop, someone} opens exchange shop for the player named someone.
		if (isLess(args.length, ints[1])) {
			SimpleLogger.sendDef(player, Config.getMessage(strings[ints[2]]));
			return;
		}
		// Defaults to the inherited player; playerName starts as strings[ints[1]], which is
		// strings[2], and is replaced only when an operator supplies a target.
		Player nowUsedPlayer = player;
		String playerName = strings[ints[1]];
		String name = args[ints[2]];
		if (isNonZero(sender.isOp() ? 1 : 0) && isEqual(args.length, ints[3])) {
			playerName = args[ints[1]];
			// Bukkit.getPlayer returns null when no online player matches the name, and the next
			// check reports that name.
			nowUsedPlayer = Bukkit.getPlayer(playerName);
		}
		if (isNull(nowUsedPlayer)) {
			SimpleLogger.sendDef(sender, Config.getMessage(strings[ints[3]]), playerName);
			return;
		}
		File exchangeDir = new File(Main.instance.getDataFolder(), strings[ints[4]]);
		File file = new File(exchangeDir, name + strings[ints[5]]);

		// Same rule as ExchangeAPI.openExchange, but the failure message goes to the sender, not
		// to the target player.
		if (isZero(file.exists() ? 1 : 0) || !isInsideDir(exchangeDir, file)) {
			SimpleLogger.sendDef(sender, Config.getMessage(strings[ints[6]]), name);
			return;
		}
		Exchange exchange = new Exchange(nowUsedPlayer, file);
		nowUsedPlayer.closeInventory();
		nowUsedPlayer.openInventory(exchange.inv);
	}

	private static boolean notEqual(int i, int i1) {
		return i != i1;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	/**
	 * Judges a name by its real location after resolving .. and symlinks; an IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}

	private static String decryptXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();

		char[] keyArray = key.toCharArray();
		int s = ints[0];
		for (char c : input.toCharArray()) {
			output.append((char)(c ^ keyArray[s++ % keyArray.length]));
		}

		return String.valueOf(output);
	}

	/**
	 * Truncates the key digest to ints[8] = 8 bytes for DES; on any failure it prints the trace
	 * and returns null.
	 */
	private static String decryptDes(String input, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptAes(String input, String key) {
		try {
			MessageDigest sha256 = MessageDigest.getInstance("");
			byte[] keyBytes = sha256.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * ints[i] equals i for every index except 1 and 2, which are swapped, so strings[ints[1]] is
	 * strings[2] and args[ints[2]] is args[1].
	 */
	private static void initInts() {
		ints = new int[13];
		ints[0] = 0;
		ints[1] = 2;
		ints[2] = 1;
		ints[3] = 3;
		ints[4] = 4;
		ints[5] = 5;
		ints[6] = 6;
		ints[7] = 7;
		ints[8] = 8;
		ints[9] = 9;
		ints[10] = 10;
		ints[11] = 11;
		ints[12] = 12;
	}

	private static void initStrings() {
		strings = new String[ints[12]];
		strings[ints[0]] = decryptXor("", "");
		strings[ints[2]] = decryptAes("", "");
		strings[ints[1]] = decryptAes("", "");
		strings[ints[3]] = decryptAes("", "");
		strings[ints[4]] = decryptDes("", "");
		strings[ints[5]] = decryptAes("", "");
		strings[ints[6]] = decryptDes("", "");
		strings[ints[7]] = decryptXor("", "");
		strings[ints[8]] = decryptDes("", "");
		strings[ints[9]] = decryptXor("", "");
		strings[ints[10]] = decryptAes("", "");
		strings[ints[11]] = decryptDes("", "");
	}

	private static boolean isLess(int i, int i1) {
		return i < i1;
	}

	static {
		// initInts must run first, because initStrings sizes its array from ints[12] and the
		// decrypt helpers read ints.
		initInts();
		initStrings();
	}

}
