/*
 * Adds experience to an online player by name through the skill manager. Replies go to the calling
 * player, or to the console when player is null. Both branches resolve the target, parse a
 * non-negative integer amount, call addExp and report the result.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandAddEXP extends CommandAbstract {
    public CommandAddEXP() {
        super("addexp",  "superstack.admin", new String[]{"addexp", "<player> <amount>"}, new String[]{"player", "console"});
    }

    @Override
    public void perform(Player player, String[] args) {
        // Bukkit.getPlayer resolves online players by name, so an unknown name yields null and the
        // invalid player reply.
        Player target = Bukkit.getPlayer(args[1]);
        if (player != null) {
            if (target == null) {
                player.sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                return;
            }else if (!target.isOnline()) {
                player.sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                return;
            }

            int amount;
            // Catching Exception also covers a missing amount: the usage has only two tokens, so
            // "addexp Steve" passes the argument check, and args[2] then throws out of bounds.
            try {
                amount = Integer.parseInt(args[2]);
            } catch (Exception e) {
                player.sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                return;
            }

            // Zero passes this check; only negative amounts are refused.
            if (amount < 0) {
                player.sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                return;
            }

            // The int amount widens to the hook's double, and false marks it as no bonus.
            SuperSpawndria.GET_SKILL_MANAGER().addExp(target, amount,false);
            // For example, amount 50 and target Steve fill %amount% with "50" and %player% with
            // "Steve".
            player.sendMessage(Values.PREFIX + Values.ADD_EXP.replace("%amount%", String.valueOf(amount)).replace("%player%", target.getName()));
        } else {
            // Console branch: the same steps as the player branch, with every reply sent to the
            // console sender.
            if (target == null) {
                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                return;
            } else if (!target.isOnline()) {
                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                return;
            }

            int amount;
            try {
                amount = Integer.parseInt(args[2]);
            } catch (Exception e) {
                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                return;
            }

            // As above, zero is allowed and negatives are rejected.
            if (amount < 0) {
                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                return;
            }

            SuperSpawndria.GET_SKILL_MANAGER().addExp(target, amount,false);
            Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.ADD_EXP.replace("%amount%", String.valueOf(amount)).replace("%player%", target.getName()));
        }
    }
}
