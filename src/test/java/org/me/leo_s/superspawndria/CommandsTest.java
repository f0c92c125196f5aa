/*
 * Drives each subcommand from the console or from Steve and checks the messages, items, entities
 * and placeholder values that result. The expected text and numbers come from the default files
 * the plugin ships, such as level 1 needing 100 exp and level 2 needing 150.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Pig;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @Test
    void giveSpawner() {
        // The spawned type is read back from the item's block-state meta, where the builder stores
        // the mob.
        console("superspawndria give zombie Steve");
        ItemStack item = steve.getInventory().getItem(0);
        assertEquals(Material.SPAWNER, item.getType());
        assertEquals("Zombie §7Spawner", item.getItemMeta().getDisplayName());
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) ((BlockStateMeta) item.getItemMeta()).getBlockState()).getSpawnedType());
        assertTrue(last(steve.messages).contains("You received a §ezombie"));
        // Filling all 36 storage slots leaves no room, so the next spawner must appear as a
        // dropped item entity.
        for (int slot = 0; slot < 36; slot++) steve.getInventory().setItem(slot, new ItemStack(Material.STONE));
        console("superspawndria give pig Steve");
        assertEquals(Material.SPAWNER, ((Item) entities(EntityType.ITEM).get(0)).getItemStack().getType());

        console("superspawndria give dragon Steve");
        assertTrue(consoleLast().contains("That spawner type does not exist."));
        console("superspawndria give zombie Nobody");
        assertTrue(consoleLast().contains("That player is not online."));
    }

    @Test
    void killRadius() {
        steve.setOp(true);
        // Only the zombie near the origin is expected to die; the far one, the pig and Steve must
        // all remain.
        host.spawnerSpawn(spawner(3, 63, 0, EntityType.ZOMBIE), new Location(host.world, 3.5, 64, 0.5));
        Pig pig = host.world.spawn(new Location(host.world, 2, 64, 2), Pig.class);
        host.spawnerSpawn(spawner(40, 63, 40, EntityType.ZOMBIE), new Location(host.world, 40.5, 64, 40.5));

        steve.performCommand("superspawndria killradius 10");

        assertTrue(last(steve.messages).contains("Killed §e1 §amobs in a radius of §e10"));
        assertEquals(1, entities(EntityType.ZOMBIE).size());
        assertTrue(host.world.getEntities().containsAll(List.of(pig, steve)));
    }

    @Test
    void killRadiusRefusesBadRadius() {
        steve.setOp(true);
        // The second assertion counts two refusals, so "-1" and "five" are each refused on their
        // own.
        steve.performCommand("superspawndria killradius -1");
        assertTrue(last(steve.messages).contains("Please enter a valid number."));
        steve.performCommand("superspawndria killradius five");
        assertEquals(2, steve.messages.stream().filter(m -> m.contains("Please enter a valid number.")).count());
    }

    @Test
    void openProgress() {
        steve.performCommand("superspawndria open");
        assertEquals("§8Progress (1/2)", steve.getOpenInventory().getTitle());

        // Open is not allowed for the console, so the console gets the general usage line.
        console("superspawndria open");
        assertEquals("/superspawndria <reload|give|killradius|open|addexp|removeexp>", consoleLast());
    }

    @Test
    void addExp() {
        // Starting from level 1 with 0 exp, 100 of the 150 completes level 1 and the remaining 50
        // counts toward level 2's 150.
        console("superspawndria addexp Steve 150");
        assertEquals("2 50.0 150.0", papi(steve, "%superspawndria_level% %superspawndria_exp% %superspawndria_max_exp%"));
        assertTrue(consoleLast().contains("Added §e150 §aexp to §eSteve"));
    }

    @Test
    void addAndRemoveExpRefuseBadInput() {
        // Each bad input must leave Steve untouched, which the final check after the loop proves.
        for (String command : List.of("addexp", "removeexp")) {
            console("superspawndria " + command + " Nobody 5");
            assertTrue(consoleLast().contains("That player is not online."));
            console("superspawndria " + command + " Steve lots");
            assertTrue(consoleLast().contains("Please enter a valid amount."));
            console("superspawndria " + command + " Steve -5");
            assertTrue(consoleLast().contains("Please enter a valid amount."));
        }
        assertEquals("1 0.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
    }

    @Test
    void removeExpDropsToTheLowerLevelsRequirement() {
        console("superspawndria addexp Steve 150");
        // From level 2 with 50 exp, removing 100 leaves -50, which drops to level 1 and becomes
        // 100 - 50 = 50.
        console("superspawndria removeexp Steve 100");
        assertEquals("1 50.0 100.0", papi(steve, "%superspawndria_level% %superspawndria_exp% %superspawndria_max_exp%"));
        assertTrue(consoleLast().contains("Removed §e100 §aexp from §eSteve"));

        // Removing more than everything stops at level 1 with 0 exp.
        console("superspawndria removeexp Steve 1000");
        assertEquals("1 0.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
    }

    @Test
    void dispatchRules() {
        // Steve is not op yet, so he lacks the reload permission.
        steve.performCommand("superspawndria reload");
        assertTrue(last(steve.messages).contains("You do not have permission to do that."));

        console("superspawndria give zombie");
        assertTrue(consoleLast().contains("Usage: /superspawndria give <spawner> <player>"));

        // Killradius is player-only, so the console gets the general usage line rather than that
        // command's usage.
        console("superspawndria killradius 5");
        assertEquals("/superspawndria <reload|give|killradius|open|addexp|removeexp>", consoleLast());

        steve.setOp(true);
        steve.performCommand("superspawndria fly");
        assertEquals("/superspawndria <reload|give|killradius|open|addexp|removeexp>", last(steve.messages));
    }

    @Test
    void tabCompletion() {
        // Without op Steve is offered only open; the console gets the commands its executor list
        // allows, in registration order.
        assertEquals(List.of("open"), host.tabComplete(steve, "superspawndria "));
        assertEquals(List.of("reload", "give", "addexp", "removeexp"), host.tabComplete(host.console, "superspawndria "));
        steve.setOp(true);
        assertEquals(List.of("reload", "removeexp"), host.tabComplete(steve, "superspawndria re"));
        // Only zombie among the spawner types starts with "z".
        assertEquals(List.of("zombie"), host.tabComplete(steve, "superspawndria give z"));
        host.join("Alex");
        // The prefix match ignores case, so "a" finds Alex.
        assertEquals(List.of("Alex"), host.tabComplete(steve, "superspawndria give zombie a"));
        assertEquals(List.of("Steve", "Alex"), host.tabComplete(steve, "superspawndria addexp "));
        // The third token of addexp is neither <spawner> nor <player>, so nothing is offered.
        assertEquals(List.of(), host.tabComplete(steve, "superspawndria addexp Steve "));
    }
}
