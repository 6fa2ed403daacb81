/*
 * Stand-in for the Bukkit API's ItemStack of the numeric-id era: an amount of one item id and damage value, with
 * its meta. It is kept in YAML as a plain map.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final int type;
    private final short damage;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(int type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    /** Same id, damage, name and lore; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        // Bukkit compares the whole meta, enchantments included; this stub compares only name and
        // lore.
        return other != null && type == other.type && damage == other.damage
                && Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
                && Objects.equals(meta.getLore(), other.meta.getLore());
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Map<String, Object> serialize() {
        // Bukkit writes a material name, omits zero damage and an amount of one, and nests the
        // meta; this stub writes every key, nulls included.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("damage", (int) damage);
        map.put("amount", amount);
        map.put("name", meta.getDisplayName());
        map.put("lore", meta.getLore());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(((Number) map.get("type")).intValue(), ((Number) map.get("amount")).intValue(),
                ((Number) map.get("damage")).shortValue());
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        return item;
    }
}
