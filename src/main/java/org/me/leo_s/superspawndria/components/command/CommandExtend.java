/*
 * Routes subcommands by walking SuperSpawndria.CMD in order and skipping any whose executors name
 * neither "player" nor "console". It acts on the first command whose executors accept the sender
 * kind and whose name matches the first argument. For that command it checks permission, then
 * argument count, then calls perform.
 */
package org.me.leo_s.superspawndria.components.command;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandExtend implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // With no arguments it returns true and sends nothing.
        if(args.length == 0) return true;
        for (CommandAbstract cmd : SuperSpawndria.CMD){
            String[] executors = cmd.getExecutors();

            boolean isPlayerExecutor = Arrays.stream(executors)
                    .anyMatch(executor -> executor.equalsIgnoreCase("player"));

            boolean isConsoleExecutor = Arrays.stream(executors)
                    .anyMatch(executor -> executor.equalsIgnoreCase("console"));

            if (!isPlayerExecutor && !isConsoleExecutor) {
                continue;
            }

            boolean isPlayerSender = sender instanceof Player;

            if ((isPlayerExecutor && isPlayerSender) || (isConsoleExecutor && !isPlayerSender)) {
                if (cmd.getName().equalsIgnoreCase(args[0])){
                    // Console senders always pass; only players are checked against the
                    // permission.
                    boolean hasPermission = !isPlayerSender || sender.hasPermission(cmd.getPermission());

                    if (!hasPermission) {
                        sender.sendMessage(Values.PREFIX + Values.NO_PERMISSION);
                        return true;
                    }
                    // The typed args include the subcommand name itself, so "give zombie" has 2
                    // args against 3 usage tokens and gets the usage reply.
                    if (args.length < cmd.getArgs()) {
                        sender.sendMessage(Values.PREFIX + Values.CORRECT_USAGE.replace("%usage%", cmd.getUsage()));
                        return true;
                    }

                    // Subcommands receive null for any non-player sender and use that to pick
                    // their console reply path.
                    cmd.perform(isPlayerSender ? (Player) sender : null, args);
                    return true;
                }
            }
        }
        // Returning false when no subcommand matched lets Bukkit show the command's configured
        // usage.
        return false;
    }

}
