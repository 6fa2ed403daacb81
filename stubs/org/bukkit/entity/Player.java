/*
 * Stand-in for the Bukkit API's Player: a connected player of the stand-in server, with an operator flag, an
 * inventory and the chest screen open to them. Messages to them print as "[to <name>] <text>".
 */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player implements CommandSender, InventoryHolder {
    private final String name;
    private final Inventory inventory = new Inventory(36, "Player");
    private boolean op;
    private Inventory open;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** The chest screen open to the player, null when none is. */
    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    public void closeInventory() {
        if (open != null) {
            Inventory closed = open;
            open = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }
}
