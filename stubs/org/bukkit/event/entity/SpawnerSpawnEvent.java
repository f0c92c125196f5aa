// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Called before the spawned entity is added to the world.
 */
public class SpawnerSpawnEvent extends CancellableEvent {
    private final Entity entity;
    private final CreatureSpawner spawner;

    public SpawnerSpawnEvent(Entity spawnee, CreatureSpawner spawner) {
        this.entity = spawnee;
        this.spawner = spawner;
    }

    public Entity getEntity() {
        return entity;
    }

    public CreatureSpawner getSpawner() {
        return spawner;
    }

    public Location getLocation() {
        return entity.getLocation();
    }
}
