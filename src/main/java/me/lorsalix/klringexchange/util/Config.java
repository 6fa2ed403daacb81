/*
 * Holds the plugin's YAML configuration in a public static field and looks up message strings in
 * it. The static initializer fills intConstants before stringConstants, because the string table
 * is sized and indexed through intConstants. LoadConfig must run before getMessage, since config
 * stays null until it is loaded. The two private decoders run only while the class is being
 * initialized, to produce the string table.
 */
package me.lorsalix.klringexchange.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.klringexchange.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
    private static String[] stringConstants;
    private static int[] intConstants;

    public static YamlConfiguration config;

    static {
        // Order matters: initStringConstants reads intConstants[3] for its array size, so running
        // it first would dereference a null array.
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptXor("", "");

    }

    public static void LoadConfig() {
        Main.instance.saveDefaultConfig();
        Main.instance.reloadConfig();
        // The file path is the data folder path with stringConstants[0] appended directly; no
        // separator is added here, so that entry must supply one.
        File configFile = new File(Main.instance.getDataFolder() + stringConstants[intConstants[0]]);
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 8;
    }

    public static String getMessage(String messageKey) {
        // The lookup key is stringConstants[1] prefixed to messageKey, and stringConstants[2] is
        // returned when that key is absent.
        return config.getString(stringConstants[intConstants[1]] + messageKey, stringConstants[intConstants[2]]);
    }


    // Decrypts a Base64 DES string; the key is the first 8 bytes of the hashed password
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut to intConstants[4], which is 8 bytes, the DES key length.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and turned into null, so that string-table slot holds null.
            return null;
        }
    }

    // Decodes Base64, then XORs each char with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int i = intConstants[0]; isLess(i, length); ++i) {
            char c = chars[i];
            // The key wraps by position; with a two-char key, chars 0, 1 and 2 use key chars 0, 1
            // and 0.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }
}
