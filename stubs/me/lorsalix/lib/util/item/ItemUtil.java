/* Stand-in for ItemUtil of the maker's own library (me.lorsalix.lib), which can't be had. */
package me.lorsalix.lib.util.item;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {
    /** One item of that id and damage, with that name and lore. */
    public static ItemStack create(int id, int damage, String name, List<String> lore) {
        ItemStack item = new ItemStack(id, 1, (short) damage);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
