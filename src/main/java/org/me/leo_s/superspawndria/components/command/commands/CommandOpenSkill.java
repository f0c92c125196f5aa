/*
 * Opens the progress GUI for the calling player, passing 0 to open. When no player issued the
 * command, it tells the console that only players may use it.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandOpenSkill extends CommandAbstract {
    public CommandOpenSkill() {
        super("open", "superstack.user", new String[]{"open"}, new String[]{"player"});
    }

    @Override
    public void perform(Player player, String[] args) {
        if (player != null) {
            SuperSpawndria.GET_PROGRESS_GUI().open(player, 0);
        }else{
            Bukkit.getServer().getConsoleSender().sendMessage(Values.PREFIX + Values.ONLY_PLAYER);
        }
    }
}
