/*
 * Subtracts experience from an online player by name through the skill manager. There is a reply
 * path for a calling player and one for the console, used when player is null. Each path resolves
 * the target, parses a non-negative integer amount, calls removeExp and reports the amount and
 * name.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandRemoveEXP extends CommandAbstract {

    public CommandRemoveEXP() {
        super("removeexp", "superstack.admin", new String[]{"removeexp", "<player> <amount>"}, new String[]{"player", "console"});
    }

    @Override
    public void perform(Player player, String[] args) {
        if (player != null) {
            // A missing or unparsable amount gets the invalid amount reply.
            try {
                // An unknown name resolves to null and gets the invalid player reply.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    player.sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                    return;
                } else if (!target.isOnline()) {
                    player.sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                    return;
                }

                // The usage has only two tokens, so "removeexp Steve" passes CommandExtend's count
                // check, and args[2] then throws ArrayIndexOutOfBoundsException.
                int amount = Integer.parseInt(args[2]);
                // Zero is accepted and passed to removeExp; only negative amounts are refused.
                if (amount >= 0) {
                    SuperSpawndria.GET_SKILL_MANAGER().removeExp(target, amount);
                    // For example, amount 20 and target Steve fill %amount% with "20" and %player%
                    // with "Steve".
                    player.sendMessage(Values.PREFIX + Values.REMOVE_EXP.replace("%amount%", String.valueOf(amount)).replace("%player%", target.getName()));
                } else {
                    player.sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                player.sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
            }
        } else {
            try {
                // Console branch: the same steps and the same catch as the player branch, with
                // every reply sent to the console sender.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                    return;
                } else if (!target.isOnline()) {
                    Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
                    return;
                }

                int amount = Integer.parseInt(args[2]);
                // Same rule as the player branch: zero passes, negatives get the invalid amount
                // reply.
                if (amount >= 0) {
                    SuperSpawndria.GET_SKILL_MANAGER().removeExp(target, amount);
                    Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.REMOVE_EXP.replace("%amount%", String.valueOf(amount)).replace("%player%", target.getName()));
                } else {
                    Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_AMOUNT);
            }
        }
    }

}
