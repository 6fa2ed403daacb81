/* Stand-in for the Bukkit API's InventoryCloseEvent: a chest screen has been closed. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(Inventory inventory) {
        super(inventory);
    }
}
