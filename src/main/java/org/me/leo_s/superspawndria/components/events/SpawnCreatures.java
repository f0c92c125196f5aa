/*
 * Merges mobs around a spawner into stacked mobs and splits a stack again when one of its mobs
 * dies. On each spawner spawn, onSpawn gathers the chunks within the configured radius. checkChunk
 * then removes the living entities there, spawns one named mob per type carrying the summed count
 * under STACK_SIZE_KEY, and can start a hologram task recorded in RUNNABLE. On a death,
 * checkEntity spawns a replacement holding one less.
 */
package org.me.leo_s.superspawndria.components.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.persistence.PersistentDataType;
import org.me.leo_s.superspawndria.components.tasks.TaskArmorStands;

import static org.me.leo_s.superspawndria.SuperSpawndria.CALCULATE_CENTER_BLOCK;
import static org.me.leo_s.superspawndria.SuperSpawndria.GENERATE_ARMORSTAND;
import static org.me.leo_s.superspawndria.SuperSpawndria.INST;
import static org.me.leo_s.superspawndria.components.files.Values.ENABLED_HOLOGRAM_SPAWN_ENTITIES;
import static org.me.leo_s.superspawndria.components.files.Values.LINE_1_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.LINE_2_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.MOB_NAME_STACKED;
import static org.me.leo_s.superspawndria.components.files.Values.SETTINGS_RADIUS_STACK_MOBS;
import static org.me.leo_s.superspawndria.components.files.Values.STACKED_ENTITIES_EQUALS_SPAWNER;

public class SpawnCreatures implements Listener {

    /**
     * Live armour-stand tasks keyed by task id; BreakSpawners writes to this map as well.
     */
    public static Map<Integer, TaskArmorStands> RUNNABLE = new HashMap<>();

    // Holds the stack size of a merged mob
    public static final NamespacedKey STACK_SIZE_KEY = new NamespacedKey(INST, "superstacks");

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawn(SpawnerSpawnEvent event) {
        int radius = SETTINGS_RADIUS_STACK_MOBS;

        List<Chunk> chunks = new ArrayList<>();

        // A radius of 0 limits merging to the spawner's own chunk. Otherwise the block range of
        // plus or minus radius is turned into chunk coordinates with >> 4, which rounds down even
        // for negatives. For example, x = 20 with radius 5 spans blocks 15 to 25, chunks 0 and 1,
        // while x = -3 with radius 2 spans -5 to -1, chunk -1 only.
        if (radius == 0)
            chunks.add(event.getSpawner().getChunk());
        else {
            World world = event.getSpawner().getWorld();

            int minX = event.getSpawner().getLocation().getBlockX() - radius;
            int maxX = event.getSpawner().getLocation().getBlockX() + radius;
            int minZ = event.getSpawner().getLocation().getBlockZ() - radius;
            int maxZ = event.getSpawner().getLocation().getBlockZ() + radius;

            for (int x = minX >> 4; x <= maxX >> 4; x++)
                for (int z = minZ >> 4; z <= maxZ >> 4; z++)
                    chunks.add(world.getChunkAt(x, z));
        }

        Set<Chunk> uniqueChunks = new HashSet<>(chunks);

        List<Chunk> uniqueChunkList = new ArrayList<>(uniqueChunks);

        // Passes the centre of the block above the spawner for the hologram, the spawn location
        // for the merged mobs, and the spawner block location. The first two are later shifted in
        // place with add(), and the last is not.
        checkChunk(uniqueChunkList,
                event.getEntity(),
                CALCULATE_CENTER_BLOCK(event.getSpawner().getBlock().getRelative(BlockFace.UP).getLocation()),
                event.getLocation(),
                event.getSpawner().getSpawnedType(),
                event.getSpawner().getBlock().getLocation());
    }

    /**
     * Every entity death is checked, but only mobs carrying a stack size are affected.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(EntityDeathEvent event) {
        checkEntity(event.getEntity());
    }

    /**
     * Every living entity in the chunks but players and armour stands is removed and replaced by
     * one stacked mob per entity type. With STACKED_ENTITIES_EQUALS_SPAWNER, only the spawner's
     * type is merged.
     */
    private void checkChunk(List<Chunk> chunks, Entity spawnedEntity, Location locationSpawner, Location locationEntity, EntityType type, Location locNotEdited) {
        List<LivingEntity> entities = new ArrayList<>();

        for (Chunk chunk : chunks) {
            entities.addAll(Arrays.stream(chunk.getEntities())
                    .filter(nearby -> nearby instanceof LivingEntity && !(nearby instanceof ArmorStand))
                    .map(nearby -> (LivingEntity) nearby)
                    .toList());
        }

        // The newly spawned mob is added so that it joins the merge.
        entities.add((LivingEntity) spawnedEntity);

        // A one-element array lets the lambda increment it. It counts only mobs without a stack
        // size, e.g. two fresh zombies beside a zombie stack of 5 give ZOMBIE = 7 in the map but a
        // count of 2.
        int[] count = {0};

        Map<EntityType, Integer> map = new HashMap<>();

        entities.forEach(entity -> {
            // Players are never merged, and with STACKED_ENTITIES_EQUALS_SPAWNER mobs of other
            // types are skipped and stay in the world.
            if (entity instanceof Player ||
                    (STACKED_ENTITIES_EQUALS_SPAWNER && !entity.getType().equals(type))) return;

            if (entity.getPersistentDataContainer().has(STACK_SIZE_KEY, PersistentDataType.INTEGER)) {
                int amount = entity.getPersistentDataContainer().get(STACK_SIZE_KEY, PersistentDataType.INTEGER);

                if (map.containsKey(entity.getType()))
                    map.put(entity.getType(), map.get(entity.getType()) + amount);
                else
                    map.put(entity.getType(), amount);

                entity.remove();
            } else {
                if (map.containsKey(entity.getType()))
                    map.put(entity.getType(), map.get(entity.getType()) + 1);
                else
                    map.put(entity.getType(), 1);

                count[0]++;

                entity.remove();
            }
        });

        spawnedEntity.remove();

        for (Map.Entry<EntityType, Integer> entry : map.entrySet()) {
            if (entry.getKey().equals(EntityType.PLAYER)) continue;

            // Location.add changes locationEntity itself, so each type appears one block higher
            // than the last. With three types, they spawn 1, 2 and 3 blocks above the spawn
            // location.
            LivingEntity entity = (LivingEntity) locationEntity.getWorld().spawn(locationEntity.add(0, 1, 0), entry.getKey().getEntityClass());

            String name = MOB_NAME_STACKED
                    .replace("%mob%", translate(entry.getKey().name()))
                    .replace("%amount%", String.valueOf(entry.getValue()));

            entity.setCustomName(name);
            entity.setCustomNameVisible(true);

            // The total is stored on the mob, so a later merge or death reads it back from there.
            entity.getPersistentDataContainer().set(STACK_SIZE_KEY, PersistentDataType.INTEGER, entry.getValue());
        }

        // The second stand starts from the location the first call already shifted up by 0.8, and
        // its line shows count, the number of fresh mobs merged this time.
        if (ENABLED_HOLOGRAM_SPAWN_ENTITIES) {
            ArmorStand as = GENERATE_ARMORSTAND(locationSpawner.add(0, 0.8, 0), LINE_1_SPAWNER.replace("%mob%", translate(type.name())));
            ArmorStand asCount = GENERATE_ARMORSTAND(locationSpawner.add(0, 0.6, 0), LINE_2_SPAWNER.replace("%amount%", String.valueOf(count[0])));

            // The task also gets the unshifted spawner block location, the same kind of location
            // BreakSpawners passes to GET_TASK_BY_LOCATION when a spawner is broken.
            TaskArmorStands task = new TaskArmorStands(as, asCount, locNotEdited);

            RUNNABLE.put(task.getTaskId(), task);
        }
    }

    /**
     * Splits one mob off a dying stack. A stack of 5 leaves a new mob of the same type at the
     * death spot, named and tagged with 4, while a stack of 1 or a mob without the key leaves
     * nothing.
     */
    private void checkEntity(Entity e) {
        if (e.getPersistentDataContainer().has(STACK_SIZE_KEY, PersistentDataType.INTEGER)) {
            int amount = e.getPersistentDataContainer().get(STACK_SIZE_KEY, PersistentDataType.INTEGER);

            if (amount > 1) {
                LivingEntity entity = (LivingEntity) e.getWorld().spawn(e.getLocation(), e.getType().getEntityClass());

                String name = MOB_NAME_STACKED
                        .replace("%mob%", translate(e.getType().name()))
                        .replace("%amount%", String.valueOf(amount - 1));

                entity.setCustomName(name);
                entity.setCustomNameVisible(true);

                entity.getPersistentDataContainer().set(STACK_SIZE_KEY, PersistentDataType.INTEGER, amount - 1);
            }
        }
    }

    /**
     * Turns an enum-style name into a red display name, so CAVE_SPIDER becomes §cCave Spider.
     * Every word between underscores must be non-empty, because substring(0, 1) needs at least one
     * character.
     */
    private String translate(String s) {
        s = s.toLowerCase();

        String[] split = s.split("_");

        StringBuilder builder = new StringBuilder();

        for (String word : split)
            builder.append(word.substring(0, 1).toUpperCase()).append(word.substring(1)).append(" ");

        return "§c" + builder.toString().trim();
    }
}
