/*
 * Stand-in for the Bukkit API's Inventory: items by slot. Counting, taking and adding go by similar items
 * (ItemStack.isSimilar), 64 to a slot.
 */
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (ItemStack here : contents) {
            if (item.isSimilar(here)) {
                amount -= here.getAmount();
            }
        }
        return amount <= 0;
    }

    /** Takes each item's amount from similar stacks; what could not be taken is returned by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (items[i].isSimilar(contents[slot])) {
                    int taken = Math.min(amount, contents[slot].getAmount());
                    amount -= taken;
                    contents[slot].setAmount(contents[slot].getAmount() - taken);
                    if (contents[slot].getAmount() == 0) {
                        contents[slot] = null;
                    }
                }
            }
            putLeft(left, i, items[i], amount);
        }
        return left;
    }

    /** Adds each item to similar stacks and empty slots; what did not fit is returned by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            // Slots are filled in index order, so an empty slot that comes before a partial stack
            // is used first. Bukkit tops up partial similar stacks before it takes empty slots.
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = items[i].clone();
                    contents[slot].setAmount(0);
                }
                if (items[i].isSimilar(contents[slot])) {
                    // Every item stacks to 64 here, while Bukkit caps each stack at the item's own
                    // maximum stack size.
                    int put = Math.min(amount, 64 - contents[slot].getAmount());
                    amount -= put;
                    contents[slot].setAmount(contents[slot].getAmount() + put);
                }
            }
            putLeft(left, i, items[i], amount);
        }
        return left;
    }

    private static void putLeft(HashMap<Integer, ItemStack> left, int index, ItemStack item, int amount) {
        if (amount > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(amount);
            left.put(index, rest);
        }
    }
}
