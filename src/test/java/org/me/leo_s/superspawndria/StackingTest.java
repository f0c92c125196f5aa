/*
 * Checks that mobs released by a spawner merge into one mob already nearby. The merged mob is
 * renamed with its count, which is also stored as an integer under the superspawndria:superstacks
 * key. Each spawn puts up a pair of armor-stand holograms that disappear on the 41st tick. Other
 * tests cover the stacking radius, other mob types and deaths that count the stack down.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Zombie;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class StackingTest extends ServerTest {

    /**
     * Every mob stands at y 64, one block above the spawners placed at y 63.
     */
    Location at(double x, double z) {
        return new Location(host.world, x, 64, z);
    }

    List<String> names(EntityType type) {
        return entities(type).stream().map(Entity::getCustomName).toList();
    }

    @Test
    void spawnedMobsStack() {
        Block block = spawner(0, 63, 0, EntityType.ZOMBIE);
        host.world.spawn(at(1.5, 1.5), Zombie.class);
        // The zombie already standing at 1.5,1.5 absorbs the spawned one, giving a single mob
        // named x2.
        host.spawnerSpawn(block, at(0.5, 0.5));

        assertEquals(List.of("§cZombie §7x§e2"), names(EntityType.ZOMBIE));
        assertEquals(2, entities(EntityType.ZOMBIE).get(0).getPersistentDataContainer()
                .get(new NamespacedKey("superspawndria", "superstacks"), PersistentDataType.INTEGER));
        assertEquals(List.of("§cZombie", "§e+2 §7spawned"), names(EntityType.ARMOR_STAND));
        // The holograms survive 40 ticks and are gone after the 41st.
        host.scheduler.tick(40);
        assertEquals(2, entities(EntityType.ARMOR_STAND).size());
        host.scheduler.tick(1);
        assertEquals(0, entities(EntityType.ARMOR_STAND).size());
    }

    @Test
    void hologramsAreNotStacked() throws Exception {
        // With this set to false, each spawn gets its own hologram pair showing +1, and the armor
        // stands are never merged with one another.
        edit("config.yml", "stacked-entities-equals-spawner: true", "stacked-entities-equals-spawner: false");
        Block block = spawner(0, 63, 0, EntityType.ZOMBIE);
        host.spawnerSpawn(block, at(0.5, 0.5));
        host.spawnerSpawn(block, at(0.5, 0.5));
        assertEquals(List.of("§cZombie", "§e+1 §7spawned", "§cZombie", "§e+1 §7spawned"), names(EntityType.ARMOR_STAND));
    }

    @Test
    void stacksAddUpAndOtherTypesStay() {
        Block block = spawner(0, 63, 0, EntityType.ZOMBIE);
        Pig pig = host.world.spawn(at(2, 2), Pig.class);
        host.spawnerSpawn(block, at(0.5, 0.5));
        host.spawnerSpawn(block, at(0.5, 0.5));
        host.spawnerSpawn(block, at(0.5, 0.5));

        assertEquals(List.of("§cZombie §7x§e3"), names(EntityType.ZOMBIE));
        // The pig stands within range but is a different type, so it is neither merged nor
        // renamed.
        assertEquals(List.of(pig), entities(EntityType.PIG));
        assertNull(pig.getCustomName());
    }

    @Test
    void radiusZeroKeepsToTheSpawnersChunk() throws Exception {
        edit("config.yml", "radius-stack-mobs: 5", "radius-stack-mobs: 0");
        // With radius 0 only the spawner's chunk is searched. x -0.5 is block -1 and chunk -1,
        // while the spawner's block 0 is in chunk 0, so the two zombies stay apart.
        host.world.spawn(at(-0.5, 0.5), Zombie.class);
        host.spawnerSpawn(spawner(0, 63, 0, EntityType.ZOMBIE), at(0.5, 0.5));
        assertEquals(2, entities(EntityType.ZOMBIE).size());
    }

    @Test
    void radiusReachesEveryChunkInRange() {
        host.world.spawn(at(101.5, 101.5), Zombie.class);
        // The spawner's block 100 is in chunk 6 and block 95 is in chunk 5. A radius of 5 still
        // reaches the zombie 5 blocks away, so all three merge.
        host.world.spawn(at(95.5, 95.5), Zombie.class);
        host.spawnerSpawn(spawner(100, 63, 100, EntityType.ZOMBIE), at(100.5, 100.5));
        assertEquals(List.of("§cZombie §7x§e3"), names(EntityType.ZOMBIE));
    }

    @Test
    void stackedMobDies() {
        Block block = spawner(0, 63, 0, EntityType.ZOMBIE);
        host.spawnerSpawn(block, at(0.5, 0.5));
        host.spawnerSpawn(block, at(0.5, 0.5));

        // Killing an x2 stack leaves one mob named x1, and killing that one leaves no zombies.
        host.kill((LivingEntity) entities(EntityType.ZOMBIE).get(0));
        assertEquals(List.of("§cZombie §7x§e1"), names(EntityType.ZOMBIE));
        host.kill((LivingEntity) entities(EntityType.ZOMBIE).get(0));
        assertEquals(List.of(), entities(EntityType.ZOMBIE));
    }
}
