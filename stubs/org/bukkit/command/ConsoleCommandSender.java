// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
