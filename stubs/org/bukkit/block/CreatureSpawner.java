// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.block;

import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

public class CreatureSpawner extends BlockState implements PersistentDataHolder {
    private EntityType spawnedType = EntityType.PIG;
    private final PersistentDataContainer data;

    /**
     * A snapshot of the block, or with a null block the state an item carries.
     */
    public CreatureSpawner(Block block) {
        super(block);
        if (block != null) spawnedType = block.spawnedType;
        data = block == null ? new PersistentDataContainer() : block.data.copy();
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public boolean update() {
        if (!super.update()) return false;
        getBlock().spawnedType = spawnedType;
        getBlock().data = data.copy();
        return true;
    }
}
