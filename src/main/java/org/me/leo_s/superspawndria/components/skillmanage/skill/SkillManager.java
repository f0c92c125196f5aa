/*
 * Tracks skill progress against a table of exp thresholds scaled at construction, where
 * levels.get(n - 1) is the amount needed to finish level n. addExp and removeExp take the player's
 * cached SkillPlayer, step its level one per loop pass while carrying the remainder, and write
 * level, threshold and exp back. Level-ups run configured chat and command rewards, and each gain
 * can be shown on the action bar and on a per-player boss bar kept in a shared map. The range
 * queries classify levels against the same table.
 */
package org.me.leo_s.superspawndria.components.skillmanage.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.api.ISkillManagerHook;
import org.me.leo_s.superspawndria.components.files.Values;
import org.yaml.snakeyaml.error.MarkedYAMLException;

public class SkillManager implements ISkillManagerHook {

    private final int maxLevel;
    /**
     * Each config entry is multiplied and truncated, e.g. 101 with a multiplier of 1.5 gives 151,
     * since 151.5 is cut.
     */
    private final List<Integer> levels;

    public SkillManager() {
        this.maxLevel = Values.SKILL_MAX_LEVEL;
        this.levels = new ArrayList<>();
        final double multiplierExpPerLevel = Values.SKILL_MULTIPLIER_EXP_PER_LEVEL;
        for (Integer exp : Values.SKILL_LEVELS) {
            levels.add((int) (exp * multiplierExpPerLevel));
        }
    }

    /**
     * Levels up as often as the total allows: at level 1 with 0 of 100 exp, adding 250 leaves 150,
     * moves to level 2 with threshold levels.get(1), say 200, and pays level 1's rewards; the next
     * pass sees 150 below 200 and stops. A negative amount only lowers exp.
     */
    @Override
    public void addExp(final Player player, double exp, boolean isBonus) {
        final SkillPlayer skillPlayer = SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId());

        double newExp = skillPlayer.getExp() + exp;
        while (newExp >= skillPlayer.getMaxExp()) {
            int newLevel = skillPlayer.getLevel() + 1;
            // The first overflow at the top level sets the flag, pins exp to the threshold and
            // pays the top level's own rewards; the flag keeps this branch from running again.
            if (skillPlayer.getLevel() == Values.SKILL_MAX_LEVEL && !skillPlayer.isReachedMaxLevel()) {
                skillPlayer.setReachedMaxLevel(true);
                newExp = skillPlayer.getMaxExp();
                skillPlayer.setLevel(Values.SKILL_MAX_LEVEL);
                skillPlayer.setMaxExp(levels.get(Values.SKILL_MAX_LEVEL - 1));
                if (player.isOnline()) {
                    Values.SKILL_REWARDS_MESSAGE_CHAT.getOrDefault(Values.SKILL_MAX_LEVEL, List.of()).forEach(player::sendMessage);
                    try {
                    executeRewardCommands(player, Values.SKILL_MAX_LEVEL);
                    } catch (Exception e) {
                        Bukkit.getConsoleSender().sendMessage(Values.PREFIX + "§cError: Please verify the commands in the rewards.yml file.");
                    }
                }
                break;
            }
            // Once maxed, further overflow only clamps exp to the threshold.
            if (newLevel > Values.SKILL_MAX_LEVEL) {
                newLevel = Values.SKILL_MAX_LEVEL;
                newExp = skillPlayer.getMaxExp();
                break;
            } else {
                    // The finished level's threshold is subtracted before the level advances, so
                    // the remainder carries over.
                    newExp -= skillPlayer.getMaxExp();
                    skillPlayer.setLevel(newLevel);
                    skillPlayer.setMaxExp(levels.get(newLevel - 1));
                    if (player.isOnline()) {
                        // Rewards are keyed by the level just completed; offline players level up
                        // without messages or commands.
                        Values.SKILL_REWARDS_MESSAGE_CHAT.getOrDefault(newLevel - 1, List.of()).forEach(player::sendMessage);
                        try {
                            executeRewardCommands(player, newLevel - 1);
                        } catch (Exception e) {
                            // A wrapped YAML parse error adds its line and column to the console
                            // output; the loop keeps leveling either way.
                            Throwable cause = e.getCause();
                            if (cause instanceof MarkedYAMLException ex) {
                                 Bukkit.getConsoleSender().sendMessage(Values.PREFIX + "§cError: Please verify the commands in the rewards.yml file.");
                                 Bukkit.getConsoleSender().sendMessage(Values.PREFIX + "§cError: Line: " + ex.getProblemMark().getLine());
                                 Bukkit.getConsoleSender().sendMessage(Values.PREFIX + "§cError: Column: " + ex.getProblemMark().getColumn());
                            } else {
                                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + "§cError: Please verify the commands in the rewards.yml file.");
                            }
                        }

                    }
                }
            }

            // The displays get the raw amount passed in, not the net change after clamping.
            skillPlayer.setExp(newExp);
            if (Values.ENABLED_SEND_ACTION_HOTBAR) sendHotBar(player, skillPlayer, exp, isBonus);
            if (Values.ENABLED_SEND_ACTION_BOSSBAR) sendBossBar(player, skillPlayer, exp, isBonus);
    }

    /**
     * Fills the template's placeholders and attaches the same text as hover.
     */
    private void sendHotBar(Player player, SkillPlayer skillPlayer, double exp, boolean isBonus) {
        String hotBar = Values.ACTION_HOTBAR_ADD_EXP.replace("%level%", String.valueOf(skillPlayer.getLevel()))
                .replace("%exp%", String.valueOf(skillPlayer.getExp()))
                .replace("%max_exp%", String.valueOf(skillPlayer.getMaxExp()))
                .replace("%amount%", isBonus ? exp + " §a(Bonus EXP)" : exp + " §a(EXP)");
        final ComponentBuilder hotBarBuilder = new ComponentBuilder();
        hotBarBuilder.append(hotBar);
        hotBarBuilder.event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hotBar)));
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, hotBarBuilder.create());
    }

    /**
     * A new bar is filled to exp / threshold and removed after 3 * 20 = 60 ticks, three seconds at
     * 20 ticks per second; gains inside that window only retitle and refill it without extending
     * the timer.
     */
    private void sendBossBar(Player player, SkillPlayer skillPlayer, double exp, boolean isBonus) {
        String boss_bar = Values.ACTION_BOSSBAR_ADD_EXP.replace("%level%", String.valueOf(skillPlayer.getLevel()))
                .replace("%exp%", String.valueOf(skillPlayer.getExp()))
                .replace("%max_exp%", String.valueOf(skillPlayer.getMaxExp()))
                .replace("%amount%", isBonus ? exp + " §a(Bonus EXP)" : exp + " §a(EXP)");
        BossBar bossBar = SuperSpawndria.GET_BOSS_BAR_MAP().get(player.getUniqueId());
        if (bossBar == null) {
            bossBar = Bukkit.createBossBar(boss_bar, BarColor.YELLOW, BarStyle.SEGMENTED_20);
            bossBar.setProgress(skillPlayer.getExp() / skillPlayer.getMaxExp());
            bossBar.addPlayer(player);
            bossBar.setVisible(true);
            SuperSpawndria.GET_BOSS_BAR_MAP().put(player.getUniqueId(), bossBar);
            final BossBar finalBossBar = bossBar;
            Bukkit.getScheduler().runTaskLater(SuperSpawndria.INST, () -> {
                // Runs only if the player is still on the bar, then frees the map slot so the next
                // gain creates a new bar.
                if (finalBossBar.getPlayers().contains(player)) {
                    finalBossBar.removePlayer(player);
                    SuperSpawndria.GET_BOSS_BAR_MAP().remove(player.getUniqueId());
                }
            }, 3 * 20L);
        } else {
            bossBar.setTitle(boss_bar);
            bossBar.setProgress(skillPlayer.getExp() / skillPlayer.getMaxExp());
        }

    }

    /**
     * Each entry has the form "type:rest". Because split(":") cuts at every colon, args[1] only
     * reaches the next colon. Unknown types are ignored, and a level without rewards has none.
     */
    private void executeRewardCommands(Player player, int level) {
        // An exception from a malformed entry, such as a bad sound name or number, skips the
        // level's remaining entries and reaches the catch in addExp.
        for (String command : Values.SKILL_REWARDS_COMMANDS.getOrDefault(level, List.of())) {
            String[] args = command.split(":");
            String replacedCommand = replaceCommandPlaceholders(args[0], command, player);
            switch (args[0]) {
                // Runs with console permissions, whereas "player" runs it as the player.
                case "command" -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacedCommand);
                case "message" -> player.sendMessage(replacedCommand);
                case "playsound" -> {
                    // Expects SOUND;volume;pitch, with the name resolved by Sound.valueOf.
                    String[] soundArgs = args[1].split(";");
                    player.playSound(player.getLocation(), Sound.valueOf(soundArgs[0]), Float.parseFloat(soundArgs[1]), Float.parseFloat(soundArgs[2]));
                }
                case "title" -> {
                    String[] titleArgs = args[1].split(";");
                    // Expects title;subtitle;fadeIn;stay;fadeOut, the last three as integer ticks.
                    player.sendTitle(titleArgs[0], titleArgs[1], Integer.parseInt(titleArgs[2]), Integer.parseInt(titleArgs[3]), Integer.parseInt(titleArgs[4]));
                }
                case "player" -> Bukkit.dispatchCommand(player, replacedCommand);
                case "unlock-skill" -> SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId()).addSkill(args[1]);
            }
        }
    }

    /**
     * Removes every occurrence of type + ":" in the entry, then fills %player%; "message:Hi
     * %player%" becomes "Hi " plus the name.
     */
    private String replaceCommandPlaceholders(String type, String command, Player player) {
        command = command.replace(type + ":", "");
        command = command.replace("%player%", player.getName());
        return command;
    }

    /**
     * At level 3 with 20 exp, removing 50 gives -30, so the player drops to level 2 and, if
     * levels.get(1) is 200, ends with 170. Going below level 1 leaves level 1 with 0 exp. No
     * display is sent.
     */
    @Override
    public void removeExp(Player player, double exp) {
        final SkillPlayer skillPlayer = SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId());
        double newExp = skillPlayer.getExp() - exp;
        // Each pass drops one level: the lower level's requirement plus the negative remainder.
        while (newExp < 0) {
            int newLevel = skillPlayer.getLevel() - 1;
            if (newLevel < 1) {
                newLevel = 1;
                newExp = 0;
                break;
            }
            skillPlayer.setLevel(newLevel);
            skillPlayer.setMaxExp(levels.get(newLevel - 1));
            newExp = skillPlayer.getMaxExp() + newExp;
        }
        // A negative amount can raise exp past the threshold with no level-up here, so it is
        // capped one below.
        if (newExp > skillPlayer.getMaxExp()) {
            newExp = skillPlayer.getMaxExp() - 1.0;
        }
        skillPlayer.setExp(newExp);
    }

    /**
     * The range is clipped at the top level, and start must be at least 1 because the lookup uses
     * i - 1. A level counts as done if the player is past it, holds its threshold in exp, or sits
     * at the top level, which marks the whole range done.
     */
    @Override
    public List<Integer> getLevelsCompleted(final UUID uuid, final int start, final int end) {
        final SkillPlayer skillPlayer = SuperSpawndria.GET_PLAYER_CACHE(uuid);
        final List<Integer> levelsCompleted = new ArrayList<>();
        for (int i = start; i <= end && i <= Values.SKILL_MAX_LEVEL; i++) {
            if (skillPlayer.getLevel() > i || skillPlayer.getExp() >= levels.get(i - 1) || skillPlayer.getLevel() == Values.SKILL_MAX_LEVEL) {
                levelsCompleted.add(i);
            }
        }
        return levelsCompleted;
    }

    /**
     * Not the exact complement of getLevelsCompleted: the current level below the top, with exp
     * under its threshold, appears in neither list.
     */
    @Override
    public List<Integer> getLevelsNotCompleted(final UUID uuid, final int start, final int end) {
        final SkillPlayer skillPlayer = SuperSpawndria.GET_PLAYER_CACHE(uuid);
        final List<Integer> levelsNotCompleted = new ArrayList<>();
        for (int i = start; i <= end && i <= Values.SKILL_MAX_LEVEL; i++) {
            if (skillPlayer.getLevel() < i && skillPlayer.getExp() < levels.get(i - 1)) {
                levelsNotCompleted.add(i);
            }
        }
        return levelsNotCompleted;
    }

    /**
     * Read once at construction, while addExp reads the configured maximum directly.
     */
    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Returns the live list, so edits by callers change the thresholds used here.
     */
    public List<Integer> getLevels() {
        return levels;
    }

    /**
     * Returns 0 for a level outside the table, such as 0 or one above its size, because the index
     * error is caught.
     */
    public int getExpToLevel(final int level) {
        try {
            return levels.get(level - 1);
        } catch (Exception e) {
            return 0;
        }
    }
}
