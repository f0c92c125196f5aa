// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A snapshot of a block: changes reach the block only through update().
 */
public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block == null ? Material.AIR : block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    public World getWorld() {
        return block.getWorld();
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public Chunk getChunk() {
        return block.getChunk();
    }

    /**
     * False when the snapshot belongs to no block or the block has another type by now.
     */
    public boolean update() {
        return block != null && block.getType() == type;
    }
}
