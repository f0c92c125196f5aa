// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit;

import org.bukkit.entity.Entity;

/**
 * A column of 16 x 16 blocks; World hands out one instance per chunk.
 */
public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public Entity[] getEntities() {
        return world.getEntities().stream()
                .filter(entity -> entity.getLocation().getBlockX() >> 4 == x && entity.getLocation().getBlockZ() >> 4 == z)
                .toArray(Entity[]::new);
    }
}
