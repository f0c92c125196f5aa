/*
 * Checks how the plugin handles breaking and placing spawners, driving a simulated server through
 * host and the player steve. Steve holds a tool, breaks or places a spawner block, and the tests
 * then check his inventory, chat, sounds, holograms, the world block and the exp he reads back
 * through PlaceholderAPI. Several tests first rewrite config.yml or skills.yml with edit, passing
 * the text to find and its replacement, to switch between break gates, sounds, command senders and
 * chances.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class SpawnersTest extends ServerTest {

    /**
     * Builds the tool with one enchantment at level 1 and puts it in the main hand, replacing
     * whatever was there. The third addEnchant argument ignores the enchantment's level limit.
     */
    void hold(Material type, Enchantment enchantment) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(enchantment, 1, true);
        item.setItemMeta(meta);
        steve.getInventory().setItemInMainHand(item);
    }

    /**
     * Steve breaks a new spawner of that mob; answers how many spawner items he holds then.
     */
    int breakSpawner(EntityType type) {
        // Each call sets up a new spawner at 2,64,2, so one test can break it again and again. The
        // count covers every spawner item Steve holds, so it adds up across calls: after two
        // successful breaks it is 2.
        host.breakBlock(steve, spawner(2, 64, 2, type));
        return count(steve, Material.SPAWNER);
    }

    String exp() {
        return papi(steve, "%superspawndria_exp%");
    }

    @Test
    void breakSpawner() {
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        assertEquals(1, breakSpawner(EntityType.ZOMBIE));

        assertTrue(steve.messages.contains("§8[§aSuperSpawndria§8] §aYou broke a Zombie §aspawner."));
        assertTrue(steve.sounds.contains(Sound.ENTITY_EXPERIENCE_ORB_PICKUP));
        assertTrue(entities(EntityType.ARMOR_STAND).stream().anyMatch(stand -> "§cSpawner broken".equals(stand.getCustomName())));
        // Slot 0 holds the pickaxe, so the dropped spawner item is expected in slot 1.
        ItemStack item = steve.getInventory().getItem(1);
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) ((BlockStateMeta) item.getItemMeta()).getBlockState()).getSpawnedType());
        assertEquals(Material.AIR, host.world.getBlockAt(2, 64, 2).getType());
        // A zombie spawner is worth 10.0 exp; the armor stand test below shows 5.0 as the
        // fallback.
        assertEquals("10.0", exp());
    }

    /**
     * Stands for another plugin that cancels every break. The test registers it under the
     * PlaceholderAPI plugin, and any loaded plugin can own it.
     */
    public static class Protection implements Listener {
        @EventHandler
        public void onBreak(BlockBreakEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void breakCancelledByAnotherPluginGivesNothing() {
        host.registerEvents(new Protection(), host.getPlugin("PlaceholderAPI"));
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        // A cancelled break must give no item, leave the spawner block in place and add no exp.
        assertEquals(0, breakSpawner(EntityType.ZOMBIE));
        assertEquals(Material.SPAWNER, host.world.getBlockAt(2, 64, 2).getType());
        assertEquals("0.0", exp());
    }

    @Test
    void enchantmentGateNeedsSilkTouchOnAPickaxe() {
        // Both halves are needed: Efficiency on a pickaxe fails, and so does Silk Touch on a
        // sword.
        hold(Material.DIAMOND_PICKAXE, Enchantment.EFFICIENCY);
        assertEquals(0, breakSpawner(EntityType.ZOMBIE));
        hold(Material.DIAMOND_SWORD, Enchantment.SILK_TOUCH);
        assertEquals(0, breakSpawner(EntityType.ZOMBIE));
        assertEquals("0.0", exp());
    }

    @Test
    void permissionGate() throws Exception {
        edit("config.yml", "type: ENCHANTMENT", "type: PERMISSION");
        // Nothing is held here, so under the PERMISSION gate only the superstack.break permission
        // decides. Without it the count is 0; once granted it is 1.
        assertEquals(0, breakSpawner(EntityType.ZOMBIE));
        steve.setPermission("superstack.break", true);
        assertEquals(1, breakSpawner(EntityType.ZOMBIE));
    }

    @Test
    void unknownAndNoneGates() throws Exception {
        // An unrecognised gate type blocks the drop and logs an error to the console. NONE then
        // lets an empty hand take the spawner.
        edit("config.yml", "type: ENCHANTMENT", "type: SOMETIMES");
        assertEquals(0, breakSpawner(EntityType.ZOMBIE));
        assertTrue(host.console.messages.contains("§8[§aSuperSpawndria§8] §cThe type of the config.yml is invalid!"));
        edit("config.yml", "type: SOMETIMES", "type: NONE");
        assertEquals(1, breakSpawner(EntityType.ZOMBIE));
    }

    @Test
    void breakSoundNoneOrUnknown() throws Exception {
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        edit("config.yml", "type: ENTITY_EXPERIENCE_ORB_PICKUP", "type: NONE");
        breakSpawner(EntityType.ZOMBIE);
        assertTrue(steve.sounds.isEmpty());
        // The following key is part of the search text so that the edit hits the sound's type line
        // and not another type: key.
        edit("config.yml", "type: NONE\n    volume", "type: LOUD_BANG\n    volume");
        // 2 because the spawner from the first break is still held, so an unknown sound only logs
        // an error and does not stop the drop.
        assertEquals(2, breakSpawner(EntityType.ZOMBIE));
        assertTrue(host.console.messages.contains("§8[§aSuperSpawndria§8] §cThe sound of the config.yml is invalid!"));
    }

    @Test
    void breakCommandsAsPlayerOrConsole() throws Exception {
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        edit("config.yml", "type: NONE\n    commands", "type: PLAYER\n    commands");
        breakSpawner(EntityType.ZOMBIE);
        // The bracketed prefix shows which sender ran the configured command: the player here, the
        // console below.
        assertTrue(steve.messages.contains("[Steve] Steve broke a spawner"));
        edit("config.yml", "type: PLAYER\n    commands", "type: CONSOLE\n    commands");
        breakSpawner(EntityType.ZOMBIE);
        assertTrue(steve.messages.contains("[CONSOLE] Steve broke a spawner"));
    }

    @Test
    void mobWithoutSourceGivesDefaultExp() {
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        breakSpawner(EntityType.ARMOR_STAND);
        assertEquals("5.0", exp());
    }

    @Test
    void placeSpawner() {
        console("superspawndria give zombie Steve");
        Block block = host.world.getBlockAt(5, 64, 5);
        host.placeBlock(steve, block);

        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) block.getState()).getSpawnedType());
        assertTrue(steve.messages.contains("§8[§aSuperSpawndria§8] §aYou placed a Zombie §aspawner."));
        assertTrue(steve.sounds.contains(Sound.BLOCK_STONE_PLACE));
        // Placing uses up the single spawner item that give put into slot 0.
        assertEquals(0, count(steve, Material.SPAWNER));

        console("superspawndria give skeleton Steve");
        // Moves the new spawner into the off hand and empties slot 0, to check that placing also
        // works from the off hand.
        steve.getInventory().setItemInOffHand(steve.getInventory().getItem(0));
        steve.getInventory().setItem(0, null);
        host.placeBlock(steve, host.world.getBlockAt(6, 64, 5));
        assertEquals(EntityType.SKELETON, ((CreatureSpawner) host.world.getBlockAt(6, 64, 5).getState()).getSpawnedType());
    }

    @Test
    void noExpForARePlacedSpawnerUntilCleanup() {
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        Block block = spawner(2, 64, 2, EntityType.ZOMBIE);
        // Round 0 breaks a fresh spawner for 10 exp. Round 1 breaks the spawner placed back from
        // slot 1 and earns nothing. Before round 2, a one-tick advance lets the cleanup run, so
        // that break earns 10 again: 10 + 0 + 10 = 20.0.
        for (int round = 0; round < 3; round++) {
            if (round == 2) host.scheduler.tick(1);
            host.breakBlock(steve, block);
            steve.getInventory().setHeldItemSlot(1);
            host.placeBlock(steve, block);
            steve.getInventory().setHeldItemSlot(0);
        }
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) block.getState()).getSpawnedType());
        assertEquals("20.0", exp());
    }

    @Test
    void doubleExpMultipliesTheSpawnersExp() {
        console("superspawndria addexp Steve 100");
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);
        breakSpawner(EntityType.ZOMBIE);
        // With 100 exp added first, the zombie's 10 shows as +12.0 bonus in the action bar. The
        // second argument prints the actual bar if the check fails.
        assertTrue(last(steve.actionBars).startsWith("§a+12.0 §a(Bonus EXP)"), last(steve.actionBars));
    }

    @Test
    void randomMobAndBonusSpawnerAtFullChance() throws Exception {
        // Per-level multiplier 100 plus 3250 exp is meant to push the chances to full. The break
        // then yields the spawner plus a bonus one, 2 items, and spawns a mob named Random Mob.
        edit("skills.yml", "multiplier-per-level: 0.5", "multiplier-per-level: 100");
        console("superspawndria addexp Steve 3250");
        hold(Material.DIAMOND_PICKAXE, Enchantment.SILK_TOUCH);

        assertEquals(2, breakSpawner(EntityType.ZOMBIE));
        assertTrue(host.world.getEntities().stream().anyMatch(entity -> "§dRandom Mob".equals(entity.getCustomName())));
    }
}
