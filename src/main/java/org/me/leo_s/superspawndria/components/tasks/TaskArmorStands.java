/*
 * Shows a pair of armor stands for a fixed time and then removes them, scheduling itself as soon
 * as it is constructed. SpawnCreatures.RUNNABLE holds these tasks. Lookup by spawner location
 * scans that map, and delete removes the entry by task id.
 */
package org.me.leo_s.superspawndria.components.tasks;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.events.SpawnCreatures;

public class TaskArmorStands extends BukkitRunnable {

    private final ArmorStand as, asCount;
    private final Location locSpawner;
    private int time;

    public TaskArmorStands(ArmorStand as, ArmorStand asCount, Location... locSpawner) {
        this.as = as;
        this.asCount = asCount;
        this.time = 4;

        // Only the first location is kept; with none given, lookup by location can never find this
        // task.
        if (locSpawner.length > 0) {
            this.locSpawner = locSpawner[0];
        } else {
            this.locSpawner = null;
        }

        this.runTaskTimer(SuperSpawndria.INST, 0, 10);
    }

    public static TaskArmorStands GET_TASK_BY_LOCATION(Location loc) {
        for(TaskArmorStands task : SpawnCreatures.RUNNABLE.values()) {
            if(task.locSpawner != null)
                if(task.locSpawner.equals(loc)) {
                    return task;
                }
        }

        return null;
    }

    public void delete() {
        this.as.remove();
        this.asCount.remove();
        SpawnCreatures.RUNNABLE.remove(this.getTaskId());
        this.cancel();
    }

    @Override
    public void run() {
        // The timer fires at ticks 0, 10, 20, 30 and 40. Time counts 4, 3, 2, 1, so the run at
        // tick 40 sees 0 and deletes, and the stands last about 40 ticks.
        if(this.time == 0) delete();
        this.time--;
    }
}
