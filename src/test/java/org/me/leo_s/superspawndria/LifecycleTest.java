/*
 * Follows the plugin through enabling, disabling, reloading and starting again on the same data
 * folder, and checks that the placeholders and the API act on the same player data as the
 * commands.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.me.leo_s.superspawndria.components.api.ISkillManagerHook;

class LifecycleTest extends ServerTest {

    @Test
    void enableThenDisableKeepsPlayers() throws Exception {
        // Enabling copies all seven YAML files into the data folder.
        for (String name : List.of("config", "messages", "data", "levels", "rewards", "sources", "skills"))
            assertTrue(Files.exists(file(name + ".yml")), name);
        // The failed update check is reported, but enabling still ends with the enabled message.
        assertTrue(host.console.messages.contains("§a[SuperSpawndria] §fFailed to check for updates."));
        assertEquals("§8[§aSuperSpawndria§8] §aSuperSpawndria has been enabled.", consoleLast());

        console("superspawndria addexp Steve 150");
        // Disabling writes the players to data.yml, and the disk copy is read back next.
        host.disableAll();
        String path = "players." + steve.getUniqueId();
        assertEquals(2, data().getInt(path + ".level"));
        assertEquals(50.0, data().getDouble(path + ".exp"));
        assertEquals(List.of("double-exp"), data().getStringList(path + ".skills"));

        // start() runs on the same temp folder, so the saved level and exp must load again.
        start();
        assertEquals("2 50.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
    }

    @Test
    void disableWithSeveralHologramsSavesPlayers() {
        host.spawnerSpawn(spawner(0, 63, 0, EntityType.ZOMBIE), new Location(host.world, 0.5, 64, 0.5));
        host.spawnerSpawn(spawner(50, 63, 50, EntityType.ZOMBIE), new Location(host.world, 50.5, 64, 50.5));
        // Each spawner-spawned mob adds two armor stands, so two spawners give four.
        assertEquals(4, entities(EntityType.ARMOR_STAND).size());

        host.disableAll();

        // Disabling removes every armor stand and still saves the players.
        assertEquals(0, entities(EntityType.ARMOR_STAND).size());
        assertEquals("Steve", data().getString("players." + steve.getUniqueId() + ".name"));
    }

    @Test
    void reloadPutsEditsInForce() throws Exception {
        console("superspawndria reload");
        steve.performCommand("superspawndria open");
        assertEquals("§8Progress (1/2)", steve.getOpenInventory().getTitle());

        // One file edit is written and a second edit reloads, so both the title and the denial
        // text change.
        write("messages.yml", "'&8Progress (%page%/%max_page%)'", "'&8Levels %page%'");
        edit("messages.yml", "'&cYou do not have permission to do that.'", "'&cNope.'");
        steve.performCommand("superspawndria reload");
        assertEquals("§8[§aSuperSpawndria§8] §cNope.", last(steve.messages));
        steve.performCommand("superspawndria open");
        assertEquals("§8Levels 1", steve.getOpenInventory().getTitle());
    }

    @Test
    void placeholders() {
        Player alex = host.join("Alex");
        console("superspawndria addexp Steve 150");
        assertEquals("2 50.0 150.0", papi(steve, "%superspawndria_level% %superspawndria_exp% %superspawndria_max_exp%"));
        assertEquals("§bDouble Exp", papi(steve, "%superspawndria_skill_1%%superspawndria_skill_2%%superspawndria_skill_3%"));
        // Alex has no skills, so all three placeholders resolve to empty strings.
        assertEquals("", papi(alex, "%superspawndria_skill_1%%superspawndria_skill_2%%superspawndria_skill_3%"));
    }

    @Test
    void apiActsOnTheSamePlayers() {
        ISkillManagerHook api = ((SuperSpawndria) host.getPlugin("SuperSpawndria")).GET_API();
        api.addExp(steve, 150, false);
        console("superspawndria removeexp Steve 20");
        // 150 via the API gives level 2 with 50, then the command removes 20, leaving 30.
        assertEquals("2 30.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
        assertEquals(List.of(1), api.getLevelsCompleted(steve.getUniqueId(), 1, 5));
        // Level 2 is current, so it is in neither list.
        assertEquals(List.of(3, 4, 5), api.getLevelsNotCompleted(steve.getUniqueId(), 1, 5));
        api.removeExp(steve, 100);
        // 30 - 100 = -70 drops to level 1, and -70 + 100 leaves 30.
        assertEquals("1 30.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
    }
}
