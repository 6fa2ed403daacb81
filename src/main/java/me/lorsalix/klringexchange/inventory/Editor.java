/*
 * Opens a 54-slot chest laid out from a YAML file so its items can be changed, and writes them
 * back to that file when the chest closes. The constructor loads the file, has Exchange.fill place
 * each row's required items and reward and return the ExchangeData rows, then registers the object
 * as a listener. onClose copies the slots into those rows, has each row write itself into the same
 * YamlConfiguration, and saves it.
 */
package me.lorsalix.klringexchange.inventory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.lorsalix.klringexchange.Main;
import me.lorsalix.klringexchange.cache.ExchangeData;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Editor implements Listener {
    public Inventory inv;
    private final File file;
    private final YamlConfiguration data;
    private final List<ExchangeData> rows;

    public Editor(Player player, File file) {
        this.file = file;
        data = YamlConfiguration.loadConfiguration(file);
        inv = Bukkit.createInventory(null, 54, file.getName());
        rows = Exchange.fill(inv, data);
        Bukkit.getPluginManager().registerEvents(this, Main.instance);
    }

    // Writes each row's slots back to the file
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Every close event on the server reaches this listener, so chests other than this one are
        // ignored.
        if (event.getInventory() != inv) {
            return;
        }
        HandlerList.unregisterAll(this);
        for (ExchangeData row : rows) {
            row.require_list.set(0, inv.getItem(row.slotEnum.getRequire1Index()));
            row.require_list.set(1, inv.getItem(row.slotEnum.getRequire2Index()));
            row.reward_list.set(0, inv.getItem(row.slotEnum.getRewardIndex()));
            row.write(data);
        }
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
