// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * An open inventory above the player's own, with the title it was created with.
 */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top, bottom;

    public InventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public String getTitle() {
        return top.title;
    }
}
