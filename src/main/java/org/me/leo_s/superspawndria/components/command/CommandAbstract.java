/*
 * Base for subcommands: each holds a name, a permission, usage tokens and allowed sender kinds,
 * and CommandExtend reads these getters to match, check and dispatch.
 */
package org.me.leo_s.superspawndria.components.command;

import java.util.Arrays;

import org.bukkit.entity.Player;

public abstract class CommandAbstract {
    private final String name, permission;
    private final String[] args, executors;

    public CommandAbstract(String name, String permission, String[] args, String[] executors) {
        this.name = name;
        this.permission = permission;
        this.args = args;
        this.executors = executors;
    }

    public abstract void perform(Player player, String[] args);
    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Returns how many usage tokens were given, not how many arguments a user typed; CommandExtend
     * compares it against the typed argument count.
     */
    public int getArgs() {
        return args.length;
    }

    public String[] getExecutors() {
        return executors;
    }

    /**
     * Strips the brackets and commas from Arrays.toString, so {"give", "<spawner>", "<player>"}
     * becomes "give <spawner> <player>".
     */
    public String getUsage(){
       return Arrays.toString(this.args).replace("[", "").replace("]", "").replace(",", "");
    }
}
