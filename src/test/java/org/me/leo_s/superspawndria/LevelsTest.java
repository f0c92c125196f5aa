/*
 * Covers what happens when exp is gained: carry-over to the next level, action bar and boss bar
 * feedback, per-level rewards from rewards.yml, reward edits and errors, the max-level cap and the
 * settings that turn the bars off. received() counts exact message matches.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.junit.jupiter.api.Test;

class LevelsTest extends ServerTest {

    BossBar bossBar() {
        return SuperSpawndria.GET_BOSS_BAR_MAP().get(steve.getUniqueId());
    }

    long received(String message) {
        return steve.messages.stream().filter(message::equals).count();
    }

    @Test
    void expCarriesOverWithActionAndBossBar() {
        // 100 of the 120 completes level 1 and 20 carries over toward level 2's 150.
        console("superspawndria addexp Steve 120");
        assertEquals("2 20.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
        assertEquals("§a+120.0 §a(EXP) §7| §eLevel 2 §7- §a20.0§7/§a150.0", last(steve.actionBars));
        assertEquals(List.of(steve), bossBar().getPlayers());
        assertTrue(bossBar().getTitle().startsWith("§eLevel 2"));
        // By 60 ticks the bar has been removed from the plugin's map.
        host.scheduler.tick(60);
        assertNull(bossBar());
    }

    @Test
    void severalLevelsGiveEachLevelsRewards() {
        // 250 = 100 + 150 completes levels 1 and 2 exactly, so each level's messages must appear
        // once and the rewards of both levels run.
        console("superspawndria addexp Steve 250");

        assertEquals("3", papi(steve, "%superspawndria_level%"));
        assertEquals(1, received("§aYou completed level §e1§a/§e30§a!"));
        assertEquals(1, received("§aYou completed level §e2§a/§e30§a!"));
        assertEquals(1, received("[CONSOLE] Steve reached a new level"));
        assertEquals(1, received("§aYou completed level 1!"));
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP, Sound.ENTITY_PLAYER_LEVELUP), steve.sounds);
        assertEquals(List.of("§aLevel up! | §7Keep breaking spawners"), steve.titles);
        assertEquals("§8Progress (1/2)", steve.getOpenInventory().getTitle());
        assertTrue(papi(steve, "%superspawndria_skill_1%%superspawndria_skill_2%%superspawndria_skill_3%").contains("§bDouble Exp"));
    }

    @Test
    void rewardsDeletedFromTheFileStopAfterReload() throws Exception {
        // Deleting level 2's sound and reloading leaves only one level-up sound.
        edit("rewards.yml", "  2:\n    - 'playsound:ENTITY_PLAYER_LEVELUP;1.0;1.0'\n", "");
        console("superspawndria addexp Steve 250");
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP), steve.sounds);
    }

    @Test
    void badRewardIsReportedAndTheLevelUpKept() throws Exception {
        // An unknown sound name reports an error, yet the 260 exp still gives level 3 with 260 -
        // 250 = 10 left.
        edit("rewards.yml", "ENTITY_PLAYER_LEVELUP;", "LOUD_BANG;");
        console("superspawndria addexp Steve 260");
        assertEquals("3 10.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
        assertTrue(host.console.messages.contains("§8[§aSuperSpawndria§8] §cError: Please verify the commands in the rewards.yml file."));
    }

    @Test
    void maxLevelIsReachedOnce() {
        // The second 100000 must not repeat the completion message or the max-level title.
        console("superspawndria addexp Steve 100000");
        console("superspawndria addexp Steve 100000");

        assertEquals("30 1550.0", papi(steve, "%superspawndria_level% %superspawndria_exp%"));
        assertEquals(1, received("§aYou completed level §e30§a/§e30§a!"));
        assertEquals(1, steve.titles.stream().filter(title -> title.startsWith("§6Max level!")).count());
        // Disabling saves the players, so the max-level flag can be read back from disk.
        host.disableAll();
        assertTrue(data().getBoolean("players." + steve.getUniqueId() + ".isMaxLevel"));
    }

    @Test
    void barsFollowTheirSettings() throws Exception {
        // write() changes one setting and edit() changes the second and reloads, so both take
        // effect together.
        write("config.yml", "enabled-send-action-bossbar: true", "enabled-send-action-bossbar: false");
        edit("config.yml", "enabled-send-action-hotbar: true", "enabled-send-action-hotbar: false");
        console("superspawndria addexp Steve 10");
        assertEquals("10.0", papi(steve, "%superspawndria_exp%"));
        assertEquals(List.of(), steve.actionBars);
        assertNull(bossBar());
    }
}
