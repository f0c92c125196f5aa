// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A block of a world. A spawner's mob and data live here and are read and written through
 * getState() snapshots.
 */
public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    EntityType spawnedType = EntityType.PIG;
    PersistentDataContainer data = new PersistentDataContainer();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /**
     * A new type starts with fresh block data.
     */
    public void setType(Material type) {
        this.type = type;
        this.spawnedType = EntityType.PIG;
        this.data = new PersistentDataContainer();
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    public BlockState getState() {
        return type == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
    }
}
