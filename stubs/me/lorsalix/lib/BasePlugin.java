/* Stand-in for BasePlugin of the maker's own library (me.lorsalix.lib), which can't be had: a plugin started by its init(). */
package me.lorsalix.lib;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BasePlugin extends JavaPlugin {
    public abstract void init();

    @Override
    public void onEnable() {
        init();
    }
}
