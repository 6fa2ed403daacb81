/*
 * Opens a stored exchange inventory for a player, looked up by name. The static initializer fills
 * ints and then decodes strings through the decrypt helpers. openExchange uses those strings as
 * the folder name, the file suffix and a message key. A file is used only if it exists and its
 * canonical path lies inside that folder; otherwise the player gets a message that names the
 * request.
 */
package me.lorsalix.klringexchange.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.klringexchange.Main;
import me.lorsalix.klringexchange.inventory.Exchange;
import me.lorsalix.klringexchange.util.Config;
import me.lorsalix.lib.util.SimpleLogger;

import org.bukkit.entity.Player;

public class ExchangeAPI {
	private static int[] ints;
	private static String[] strings;

	/**
	 * Hashes the key, keeps the first ints[4] = 8 bytes as the DES key, then decrypts the Base64
	 * input; any exception is printed and null returned.
	 */
	private static String decryptDes(String input, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the full key digest instead of a truncated one; a failure also prints the trace and
	 * returns null, leaving that strings entry null.
	 */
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

	private static void initInts() {
		ints = new int[5];
		// ints ends up {0, 1, 2, 3, 8}: here both hex pairs XOR to 0x41, and + binds tighter than
		// ^, so ints[2] is 1 ^ (2 ^ 1) = 1 ^ 3 = 2.
		ints[0] = 0 ^ (0xfa ^ 0xbb) & ~(0x59 ^ 0x18);
		ints[1] = 0 + 0 - 0 + 1 ^ 0;
		ints[2] = 0 + 0 - 0 + 1 ^ (0 + 0 - 0 + 2 ^ (0 + 0 - 0 + 1 ^ 0));
		ints[3] = 3;
		ints[4] = 0x40 ^ 0x48;
	}

	private static void initStrings() {
		strings = new String[ints[3]];
		strings[ints[0]] = decryptAes("", "");
		strings[ints[1]] = decryptDes("", "");
		strings[ints[2]] = decryptAes("", "");
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	/**
	 * Canonical paths resolve .. and symlinks, and Path.startsWith compares whole name elements,
	 * so a name like ../other fails; an IOException also counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}

	static {
		initInts();
		initStrings();
	}

	public static void openExchange(Player player, String name) {
		File exchangeDir = new File(Main.instance.getDataFolder(), strings[ints[0]]);
		File exchangeFile = new File(exchangeDir, name + strings[ints[1]]);
		if (isZero(exchangeFile.exists() ? 1 : 0) || !isInsideDir(exchangeDir, exchangeFile)) {
			SimpleLogger.sendDef(player, Config.getMessage(strings[ints[2]]), name);
			return;
		}

		// Closing the current inventory first means the exchange view replaces whatever the player
		// had open.
		Exchange exchange = new Exchange(player, exchangeFile);
		player.closeInventory();
		player.openInventory(exchange.inv);
	}
}
