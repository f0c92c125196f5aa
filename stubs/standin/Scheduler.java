// Stand-in server host (the Bukkit server is not served by any registry here): loads plugins, runs commands, events and ticks.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks when ticked.
 */
public class Scheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int nextId = 1;

    private class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            tasks.remove(id);
        }

        @Override
        public boolean isCancelled() {
            return !tasks.containsKey(id);
        }
    }

    private BukkitTask add(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, -1);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /**
     * Advances the given number of ticks, running each task that is due.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Unlike a Bukkit server, which advances its scheduler by itself on the main thread
            // every tick, this stub advances time only here, so scheduled tasks run only when a
            // caller invokes tick, on the caller's thread.
            currentTick++;
            for (Task task : new ArrayList<>(tasks.values())) {
                if (task.isCancelled() || task.nextRun > currentTick) continue;
                if (task.period < 0) tasks.remove(task.id);
                else task.nextRun += task.period;
                task.runnable.run();
            }
        }
    }
}
