// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

/**
 * The meta of a spawner item: the spawner state it carries.
 */
public class BlockStateMeta extends ItemMeta {
    private EntityType spawnedType = EntityType.PIG;

    /**
     * A new snapshot; changes reach the item only through setBlockState.
     */
    public BlockState getBlockState() {
        CreatureSpawner state = new CreatureSpawner(null);
        state.setSpawnedType(spawnedType);
        return state;
    }

    public void setBlockState(BlockState state) {
        this.spawnedType = ((CreatureSpawner) state).getSpawnedType();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((BlockStateMeta) o).spawnedType == spawnedType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
