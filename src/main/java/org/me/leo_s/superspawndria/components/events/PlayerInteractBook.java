/*
 * Opens the progress GUI at page 0 on a right-click in the air or on a block, but only when the
 * held item carries the plugin's "spawndria" string key in its persistent data.
 */
package org.me.leo_s.superspawndria.components.events;

import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

import static org.me.leo_s.superspawndria.SuperSpawndria.GET_PROGRESS_GUI;
import static org.me.leo_s.superspawndria.SuperSpawndria.INST;

/**
 * Right-clicking with the progress book opens the progress GUI at its first page.
 */
public class PlayerInteractBook implements Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = e.getItem();
        // An empty hand gives a null item.
        if (item == null || item.getItemMeta() == null) return;

        // The book carries the "spawndria" key that Values gives BOOK_SPAWNDRIA.
        if (!item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(INST, "spawndria"), PersistentDataType.STRING)) return;

        // Cancelling stops the book's normal use; the GUI tests check that the event comes back
        // cancelled.
        e.setCancelled(true);
        GET_PROGRESS_GUI().open(e.getPlayer(), 0);
    }
}
