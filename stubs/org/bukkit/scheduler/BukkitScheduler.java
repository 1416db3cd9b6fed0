// Stand-in for the Bukkit API, not the real one: the server's thread, which runs console lines and delayed tasks.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();

    /** Runs the task once the delay has passed, counted in ticks of 50 ms (20 a second). */
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        thread.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
    }

    /** Runs the task on the server's thread and waits until it is done. */
    public void runAndWait(Runnable task) throws Exception {
        thread.submit(task).get();
    }

    public void stop() {
        thread.shutdownNow();
    }

    public boolean awaitStop(long seconds) throws InterruptedException {
        return thread.awaitTermination(seconds, TimeUnit.SECONDS);
    }
}
