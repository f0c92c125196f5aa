// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Holds blocks (AIR until set), chunks and the entities in the world.
 */
public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new Chunk(this, x, z));
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * The entities inside the box of the given half-extents around the location.
     */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> {
            Location l = entity.getLocation();
            return Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z;
        }).toList();
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        T entity = createEntity(location, clazz);
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item entity = spawn(location, Item.class);
        entity.setItemStack(item);
        return entity;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type.getEntityClass());
    }

    /**
     * Host side: an entity at the location that is not yet in the world.
     */
    public <T extends Entity> T createEntity(Location location, Class<T> clazz) {
        try {
            T entity = clazz.getDeclaredConstructor().newInstance();
            entity.teleport(new Location(this, location.getX(), location.getY(), location.getZ()));
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + clazz, e);
        }
    }

    /**
     * Host side: puts the entity into this world unless it was removed already.
     */
    public void addEntity(Entity entity) {
        if (!entity.isDead() && !entities.contains(entity)) entities.add(entity);
    }

    /**
     * Host side: takes the entity out of this world.
     */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
