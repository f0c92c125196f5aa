/*
 * Suggests arguments for the plugin's command. The first argument completes to the names of
 * subcommands the sender may run. Each later argument is read from the usage string of the chosen
 * subcommand, split on spaces: a "<spawner>" token offers lowercase spawner type names, "<player>"
 * offers online player names, and any other token offers nothing. Results are kept only if they
 * start with the last typed argument, ignoring case.
 */
package org.me.leo_s.superspawndria.components.command;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.me.leo_s.superspawndria.SuperSpawndria;

public class TabCompleterExtend implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // A just-begun argument is empty, so every option passes the prefix filter.
        String typed = args[args.length - 1].toLowerCase();
        if (args.length == 1) {
            return allowed(sender).map(CommandAbstract::getName)
                    .filter(name -> name.toLowerCase().startsWith(typed)).distinct().toList();
        }

        // Later arguments follow the usage token at the same place, e.g. give <spawner> <player>.
        String[] usage = allowed(sender).filter(cmd -> cmd.getName().equalsIgnoreCase(args[0]))
                .map(cmd -> cmd.getUsage().split(" ")).findFirst().orElse(new String[0]);
        // An unknown subcommand gets an empty usage and stops here too; after this check the index
        // below is in range.
        if (args.length > usage.length) return List.of();

        Stream<String> options = switch (usage[args.length - 1]) {
            case "<spawner>" -> SuperSpawndria.TYPES_SPAWNER.stream().map(type -> type.name().toLowerCase());
            case "<player>" -> Bukkit.getOnlinePlayers().stream().map(Player::getName);
            default -> Stream.empty();
        };
        return options.filter(option -> option.toLowerCase().startsWith(typed)).toList();
    }

    /**
     * The commands this sender may run, by the same rules as CommandExtend.
     */
    private Stream<CommandAbstract> allowed(CommandSender sender) {
        // Console senders skip the permission check.
        boolean isPlayer = sender instanceof Player;
        return SuperSpawndria.CMD.stream()
                .filter(cmd -> Arrays.stream(cmd.getExecutors()).anyMatch(executor -> executor.equalsIgnoreCase(isPlayer ? "player" : "console")))
                .filter(cmd -> !isPlayer || sender.hasPermission(cmd.getPermission()));
    }
}
