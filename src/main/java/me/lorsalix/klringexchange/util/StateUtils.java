/*
 * Builds four inventory items for a player from Config.config: the true, false and null exchange
 * states and a decorative item. Each builder reads an item id, a damage value, a display name and
 * a lore list from keys held in stringConstants. It applies one text replacement to the name and
 * another to each lore line, runs PlaceholderAPI on each lore line for the player, and passes the
 * results to ItemUtil.create. The keys are built once in the static initializer, which fills
 * intConstants first because that array sizes and indexes stringConstants. Config.LoadConfig must
 * have run before any builder is called, since the builders read Config.config directly.
 */
package me.lorsalix.klringexchange.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.PlaceholderAPI;
import me.lorsalix.lib.util.item.ItemUtil;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StateUtils {

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // initStringConstants reads intConstants[32] for its size and every index through
        // intConstants, so this order must be kept.
        initIntConstants();
        initStringConstants();
    }

    // Decrypts a Base64 string with the full hashed password as key
    private static String decryptDes(String encoded, String key) {
        try {
            // Uses the whole digest as the key, unlike decryptDesTruncated, which keeps only the
            // first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and turned into null, which leaves a null key in the string
            // table.
            return null;
        }
    }

    /**
     * Uses string slots 16 to 23, in the same order as the other builders: id key, damage key,
     * name key, name search text, name replacement, lore key, lore search text, lore replacement.
     */
    public static ItemStack getExchangeNull(Player player) {
        YamlConfiguration config = Config.config;
        int id = config.getInt(stringConstants[intConstants[16]]);
        int damage = config.getInt(stringConstants[intConstants[17]]);
        // Bukkit's getString returns null for a missing key when no default is given, so a missing
        // name key makes replace throw a NullPointerException.
        String itemName = config.getString(stringConstants[intConstants[18]]).replace(stringConstants[intConstants[19]], stringConstants[intConstants[20]]);
        List<String> lore = new ArrayList<>();
        // A missing lore key gives an empty list from getStringList, so the item is built with no
        // lore.
        Iterator<String> iterator = config.getStringList(stringConstants[intConstants[21]]).iterator();

        // The ternary and isNonZero together amount to a plain hasNext check.
        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            String line = iterator.next();
            line = line.replace(stringConstants[intConstants[22]], stringConstants[intConstants[23]]);
            // The replacement runs before PlaceholderAPI, so any placeholders in the replacement
            // text are expanded as well; the item name never goes through PlaceholderAPI.
            line = PlaceholderAPI.setPlaceholders(player, line);
            lore.add(line);
        }

        return ItemUtil.create(id, damage, itemName, lore);
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    /**
     * Same steps as getExchangeNull, using string slots 8 to 15.
     */
    public static ItemStack getExchangeFalse(Player player) {
        YamlConfiguration config = Config.config;
        int id = config.getInt(stringConstants[intConstants[8]]);
        int damage = config.getInt(stringConstants[intConstants[9]]);
        // A missing name key gives null here too, and replace then throws.
        String itemName = config.getString(stringConstants[intConstants[10]]).replace(stringConstants[intConstants[11]], stringConstants[intConstants[12]]);
        List<String> lore = new ArrayList<>();
        Iterator<String> iterator = config.getStringList(stringConstants[intConstants[13]]).iterator();

        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            String line = iterator.next();
            // Each lore line gets the slot 14 text replaced by slot 15 before placeholders are
            // expanded.
            line = line.replace(stringConstants[intConstants[14]], stringConstants[intConstants[15]]);
            line = PlaceholderAPI.setPlaceholders(player, line);
            lore.add(line);
        }

        return ItemUtil.create(id, damage, itemName, lore);
    }

    // Decrypts a Base64 DES string; the key is the first 8 bytes of the hashed password
    private static String decryptDesTruncated(String encoded, String key) {
        try {
            // intConstants[8] is 8, so the SHA-style digest is truncated to the 8 bytes that a DES
            // key needs.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is decrypt, as in the other DES decoder.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are swallowed the same way, so the slot receives null.
            return null;
        }
    }

    // Decodes Base64, then XORs each char with the repeating key
    private static String decryptXor(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 before the XOR, so the XOR works on chars, not raw
        // bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        // keyIndex always equals i, so the modulo cycles through the key; with a three-char key,
        // position 4 uses key char 1.
        for (int i = intConstants[0]; isLess(i, length); ++i) {
            char c = chars[i];
            // Exceptions here are not caught, so a bad input stops class initialization, unlike
            // the DES decoders.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    /**
     * Uses string slots 0 to 7: id, damage, name key, name search and replacement, lore key, lore
     * search and replacement.
     */
    public static ItemStack getExchangeTrue(Player player) {
        YamlConfiguration config = Config.config;
        int id = config.getInt(stringConstants[intConstants[0]]);
        int damage = config.getInt(stringConstants[intConstants[1]]);
        // As in the other builders, a missing name key leads to a NullPointerException at replace.
        String itemName = config.getString(stringConstants[intConstants[2]]).replace(stringConstants[intConstants[3]], stringConstants[intConstants[4]]);
        List<String> lore = new ArrayList<>();
        Iterator<String> iterator = config.getStringList(stringConstants[intConstants[5]]).iterator();

        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            String line = iterator.next();
            line = line.replace(stringConstants[intConstants[6]], stringConstants[intConstants[7]]);
            // Each line is expanded for this player, so the same config gives different lore for
            // each viewer.
            line = PlaceholderAPI.setPlaceholders(player, line);
            lore.add(line);
        }

        return ItemUtil.create(id, damage, itemName, lore);
    }

    /**
     * Uses string slots 24 to 31, the last block of the 32-entry string table.
     */
    public static ItemStack getDecorate(Player player) {
        YamlConfiguration config = Config.config;
        int id = config.getInt(stringConstants[intConstants[24]]);
        int damage = config.getInt(stringConstants[intConstants[25]]);
        String itemName = config.getString(stringConstants[intConstants[26]]).replace(stringConstants[intConstants[27]], stringConstants[intConstants[28]]);
        List<String> lore = new ArrayList<>();
        Iterator<String> iterator = config.getStringList(stringConstants[intConstants[29]]).iterator();

        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            String line = iterator.next();
            // Replacing before PlaceholderAPI means the slot 31 text can itself contain
            // placeholders.
            line = line.replace(stringConstants[intConstants[30]], stringConstants[intConstants[31]]);
            line = PlaceholderAPI.setPlaceholders(player, line);
            lore.add(line);
        }

        // The decorative item is built from the same four kinds of values as the exchange-state
        // items.
        return ItemUtil.create(id, damage, itemName, lore);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initIntConstants() {
        // Slot i holds i for every index from 0 to 32; slot 32 exists only to size the string
        // table.
        intConstants = new int[33];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = 15;
        intConstants[16] = 16;
        intConstants[17] = 17;
        intConstants[18] = 18;
        intConstants[19] = 19;
        intConstants[20] = 20;
        intConstants[21] = 21;
        intConstants[22] = 22;
        intConstants[23] = 23;
        intConstants[24] = 24;
        intConstants[25] = 25;
        intConstants[26] = 26;
        intConstants[27] = 27;
        intConstants[28] = 28;
        intConstants[29] = 29;
        intConstants[30] = 30;
        intConstants[31] = 31;
        intConstants[32] = 32;
    }

    private static void initStringConstants() {
        // The table has 32 entries, indices 0 to 31, and every one is filled below, one for each
        // builder slot.
        stringConstants = new String[intConstants[32]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptXor("", "");
        // The three decoders are mixed across slots, and only the DES ones turn a failure into
        // null rather than throwing.
        stringConstants[intConstants[3]] = decryptDesTruncated("", "");
        stringConstants[intConstants[4]] = decryptXor("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[8]] = decryptDesTruncated("", "");
        stringConstants[intConstants[9]] = decryptXor("", "");
        stringConstants[intConstants[10]] = decryptXor("", "");
        stringConstants[intConstants[11]] = decryptXor("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[13]] = decryptDes("", "");
        stringConstants[intConstants[14]] = decryptDes("", "");
        stringConstants[intConstants[15]] = decryptXor("", "");
        stringConstants[intConstants[16]] = decryptXor("", "");
        stringConstants[intConstants[17]] = decryptDes("", "");
        stringConstants[intConstants[18]] = decryptDesTruncated("", "");
        stringConstants[intConstants[19]] = decryptXor("", "");
        stringConstants[intConstants[20]] = decryptXor("", "");
        stringConstants[intConstants[21]] = decryptDes("", "");
        stringConstants[intConstants[22]] = decryptDesTruncated("", "");
        stringConstants[intConstants[23]] = decryptDes("", "");
        stringConstants[intConstants[24]] = decryptDes("", "");
        stringConstants[intConstants[25]] = decryptXor("", "");
        stringConstants[intConstants[26]] = decryptXor("", "");
        stringConstants[intConstants[27]] = decryptDes("", "");
        stringConstants[intConstants[28]] = decryptDes("", "");
        stringConstants[intConstants[29]] = decryptXor("", "");
        stringConstants[intConstants[30]] = decryptDes("", "");
        stringConstants[intConstants[31]] = decryptDes("", "");
    }
}
