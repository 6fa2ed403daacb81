/* Stand-in for the Bukkit API's ClickType: the kinds of click that the plugin tells apart. */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
