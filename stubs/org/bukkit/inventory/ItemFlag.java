// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_PLACED_ON
}
