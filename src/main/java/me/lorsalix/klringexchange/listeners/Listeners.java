/*
 * Registers a Bukkit listener whose single handler receives player join events and does nothing
 * with them.
 */
package me.lorsalix.klringexchange.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listeners implements Listener {

    @EventHandler
    public void OnTest(PlayerJoinEvent event) {}

}
