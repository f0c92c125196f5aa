// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit;

public enum Material {
    AIR, STONE, BOOK, WRITABLE_BOOK, ARROW, BARRIER, SPAWNER, PLAYER_HEAD, DIAMOND_PICKAXE, DIAMOND_SWORD,
    LIGHT_BLUE_DYE, GRAY_DYE, BLACK_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE;

    public boolean isAir() {
        return this == AIR;
    }
}
