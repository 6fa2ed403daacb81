/*
 * Shows a player a 54-slot chest built from a YAML file and trades a row's required items for its
 * reward when the player clicks that row's state slot. The constructor covers the chest with
 * decoration, has fill place each row's two required items and its reward, draws every state slot,
 * and registers the object as a listener until its chest closes. onClick uses clickTypeCases to
 * decide whether a click trades once or keeps trading while canExchange holds, then redraws the
 * states. fill also builds the Editor's chest, so both use one row layout.
 */
package me.lorsalix.klringexchange.inventory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lorsalix.klringexchange.Main;
import me.lorsalix.klringexchange.cache.ExchangeData;
import me.lorsalix.klringexchange.constants.SlotEnum;
import me.lorsalix.klringexchange.util.StateUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Exchange implements Listener {
    public Inventory inv;
    private final Player player;
    private final List<ExchangeData> rows;

    public Exchange(Player player, File file) {
        this.player = player;
        inv = Bukkit.createInventory(null, 54, file.getName());
        // Decoration goes on all 54 slots first. fill then writes every require and reward slot,
        // nulls included, so a row's empty slots show as empty rather than decorated.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, StateUtils.getDecorate(player));
        }
        rows = fill(inv, YamlConfiguration.loadConfiguration(file));
        drawStates();
        Bukkit.getPluginManager().registerEvents(this, Main.instance);
    }

    // Puts each row's required items and reward in their slots
    static List<ExchangeData> fill(Inventory inv, YamlConfiguration data) {
        List<ExchangeData> rows = new ArrayList<>();
        for (SlotEnum slot : SlotEnum.values()) {
            ExchangeData row = new ExchangeData(data, slot);
            inv.setItem(slot.getRequire1Index(), row.require_list.get(0));
            inv.setItem(slot.getRequire2Index(), row.require_list.get(1));
            inv.setItem(slot.getRewardIndex(), row.reward_list.get(0));
            rows.add(row);
        }
        return rows;
    }

    private void drawStates() {
        for (ExchangeData row : rows) {
            ItemStack state;
            // A row without a reward always shows the null state, whatever it asks for, and
            // onClick ignores clicks on it.
            if (row.reward_list.get(0) == null) {
                state = StateUtils.getExchangeNull(player);
            } else if (canExchange(row)) {
                state = StateUtils.getExchangeTrue(player);
            } else {
                state = StateUtils.getExchangeFalse(player);
            }
            inv.setItem(row.state_index, state);
        }
    }

    // True when the row asks for something and the player holds all of it, similar items counted together
    private boolean canExchange(ExchangeData row) {
        boolean asks = false;
        for (ItemStack item : row.require_list) {
            if (item == null) {
                continue;
            }
            // The amount sums every similar required stack, the item itself included. With 3 coal
            // in one slot and 2 coal in the other, each pass asks for 5 coal, not 3.
            int amount = 0;
            for (ItemStack other : row.require_list) {
                if (item.isSimilar(other)) {
                    amount += other.getAmount();
                }
            }
            if (!player.getInventory().containsAtLeast(item, amount)) {
                return false;
            }
            asks = true;
        }
        // If every required slot of a row is empty, this gives false, so a reward never comes for
        // nothing.
        return asks;
    }

    private void exchange(ExchangeData row) {
        for (ItemStack item : row.require_list) {
            if (item != null) {
                player.getInventory().removeItem(item.clone());
            }
        }
        player.getInventory().addItem(row.reward_list.get(0).clone());
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getInventory() != inv) {
            return;
        }
        // Every click in this chest is cancelled, so its items can be neither taken nor placed;
        // only the state slots act.
        event.setCancelled(true);
        for (ExchangeData row : rows) {
            if (row.state_index != event.getRawSlot() || row.reward_list.get(0) == null) {
                continue;
            }
            // Shift-clicks map to 1 or 2 and keep trading until the player can no longer pay;
            // plain left and right clicks map to 3 or 4 and trade once. For a row needing 2 coal,
            // a player holding 7 who shift-clicks trades 3 times and keeps 1.
            switch (clickTypeCases[event.getClick().ordinal()]) {
                case 1:
                case 2:
                    while (canExchange(row)) {
                        exchange(row);
                    }
                    break;
                case 3:
                case 4:
                    if (canExchange(row)) {
                        exchange(row);
                    }
                    break;
                default:
                    break;
            }
            // Paying changes what the player holds, which can change every row's state, not only
            // this one.
            drawStates();
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory() == inv) {
            HandlerList.unregisterAll(this);
        }
    }

    /**
     * The array is indexed by ClickType ordinal. An entry never set stays 0 and takes the switch's
     * default.
     */
    private static final int[] clickTypeCases = new int[ClickType.values().length];
    private static int[] intConstants;

    static {
        // initConstants creates intConstants, so it has to run before the table is filled.
        initConstants();

        // A ClickType constant that is absent from the API at run time throws NoSuchFieldError.
        // Catching it leaves that click type at 0.
        try {
            clickTypeCases[ClickType.SHIFT_RIGHT.ordinal()] = intConstants[0];
        } catch (NoSuchFieldError ignored) {
        }

        try {
            clickTypeCases[ClickType.SHIFT_LEFT.ordinal()] = intConstants[1];
        } catch (NoSuchFieldError ignored) {
        }

        try {
            clickTypeCases[ClickType.RIGHT.ordinal()] = intConstants[2];
        } catch (NoSuchFieldError ignored) {
        }

        try {
            clickTypeCases[ClickType.LEFT.ordinal()] = intConstants[3];
        } catch (NoSuchFieldError ignored) {
        }

    }

    private static void initConstants() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 2;
        intConstants[2] = 3;
        intConstants[3] = 4;
    }
}
