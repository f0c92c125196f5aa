// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.boss;

public enum BarColor {
    YELLOW, GREEN, RED
}
