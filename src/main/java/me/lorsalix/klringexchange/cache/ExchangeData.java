/*
 * Loads one exchange slot from a YAML configuration: two required item stacks and one reward item
 * stack, each read under a key made of a prefix plus one of the slot's indices, and writes them
 * back under the same keys. The three prefixes are built once, when the class loads, by decoding
 * routines that look up positions and sizes in a small integer table. That table must be filled
 * before the prefixes are decoded, so the static block runs the two initialisers in that order.
 */
package me.lorsalix.klringexchange.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.klringexchange.constants.SlotEnum;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ExchangeData {


    /**
     * Always holds two entries after construction, first and second requirement in that order;
     * write reads them by position 0 and 1.
     */
    public List<ItemStack> require_list = new ArrayList<>();
    /**
     * Holds the single reward at position 0, which write depends on.
     */
    public List<ItemStack> reward_list;
    public int state_index;


    public SlotEnum slotEnum;

    /**
     * A missing key makes Bukkit's getItemStack return null, and that null is stored in the list
     * as is.
     */
    public ExchangeData(YamlConfiguration data, SlotEnum slot) {
        reward_list = new ArrayList<>();
        slotEnum = slot;

        state_index = slot.getStateIndex();

        ItemStack require1 = data.getItemStack(decodedStrings[intTable[0]] + slot.getRequire1Index());
        ItemStack require2 = data.getItemStack(decodedStrings[intTable[1]] + slot.getRequire2Index());
        ItemStack rewards1 = data.getItemStack(decodedStrings[intTable[2]] + slot.getRewardIndex());

        require_list.add(require1);
        require_list.add(require2);
        reward_list.add(rewards1);
    }

    /**
     * Uses the same prefix and index pairs as the constructor, so a slot written here reads back
     * into the same list positions.
     */
    public void write(YamlConfiguration data) {
        data.set(decodedStrings[intTable[0]] + slotEnum.getRequire1Index(), require_list.get(0));
        data.set(decodedStrings[intTable[1]] + slotEnum.getRequire2Index(), require_list.get(1));
        data.set(decodedStrings[intTable[2]] + slotEnum.getRewardIndex(), reward_list.get(0));
    }

    private static boolean isLess(int i, int length) {
        return i < length;
    }

    /**
     * Shared positions and sizes: entries 0 to 2 index the prefix array, entry 3 sizes it, entry 4
     * is a key length.
     */
    private static int[] intTable;

    static {
        // The integer table must come first, because the string initialiser and the decoders index
        // into it.
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[5];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 8;
    }

    /**
     * The input is Base64-decoded, then each character is XORed with the key character at the same
     * position modulo the key length; with a three-character key, character 4 uses key character
     * 1.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder actualString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intTable[0];
        while (isLess(i, length)) {
            char c = chars[i];
            actualString.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(actualString);
    }

    // Config key prefixes, completed with the slot's indices
    private static String[] decodedStrings;

    private static void initStringTable() {
        // Sized 3, one slot per prefix.
        decodedStrings = new String[intTable[3]];
        decodedStrings[intTable[0]] = decodeXor("","");
        decodedStrings[intTable[1]] = decryptDes("","");
        decodedStrings[intTable[2]] = decryptWithDigest("","");
    }

    private static String decryptDes(String encryptedString, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hashedKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Truncates the digest to 8 bytes, the key length DES takes.
            byte[] trimmedKey = Arrays.copyOf(hashedKey, intTable[4]);
            SecretKeySpec secretKey = new SecretKeySpec(trimmedKey, "DES");

            Cipher cipher = Cipher.getInstance("DES");

            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptWithDigest(String encryptedString, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hashedBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Unlike decryptDes, the whole digest is used as the key, without truncation.
            SecretKeySpec secretKey = new SecretKeySpec(hashedBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
