/*
 * Reloads all six configuration files and rebuilds the shared Values from them. It then pushes the
 * reloaded titles to the progress and skill GUIs.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.files.Config;
import org.me.leo_s.superspawndria.components.files.Levels;
import org.me.leo_s.superspawndria.components.files.Messages;
import org.me.leo_s.superspawndria.components.files.Rewards;
import org.me.leo_s.superspawndria.components.files.SkillData;
import org.me.leo_s.superspawndria.components.files.Sources;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandReload extends CommandAbstract {
    public CommandReload() {
        super("reload", "superstack.admin", new String[]{"reload"}, new String[]{"player", "console"});
    }

    @Override
    public void perform(Player player, String[] args) {
        // The confirmation goes out before any reload runs, so it is sent even if a later step
        // throws.
        Objects.requireNonNullElseGet(player, () -> Bukkit.getServer().getConsoleSender())
                .sendMessage(Values.PREFIX + Values.RELOAD_MESSAGE);
        // Each file must reload before Values.loadValues reads its config; otherwise Values would
        // be rebuilt from the old contents.
        Config.get().reload();
        Messages.get().reload();
        Levels.get().reload();
        Rewards.get().reload();
        Sources.get().reload();
        SkillData.get().reload();

        // The argument order must match the parameter order of loadValues.
        Values.loadValues(
                Config.get().getConfig(),
                Messages.get().getConfig(),
                Levels.get().getConfig(),
                Rewards.get().getConfig(),
                Sources.get().getConfig(),
                SkillData.get().getConfig()
        );

        // The titles are set only after loadValues, so the GUIs pick up the reloaded names rather
        // than the previous ones.
        SuperSpawndria.GET_PROGRESS_GUI().setName(Values.PROGRESS_GUI_NAME);
        SuperSpawndria.GET_SKILLS_GUI().setTitle(Values.SKILL_GUI_NAME);
    }
}
