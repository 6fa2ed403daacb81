/* Stand-in for the Bukkit API's BukkitScheduler: tasks handed in run on the stand-in server's next tick. */
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
    }

    /** Stand-in's own: the server's tick, running the tasks handed in since the last one. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
