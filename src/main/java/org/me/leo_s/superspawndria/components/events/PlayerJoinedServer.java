/*
 * Prepares each joining player by creating the player's cache entry when GET_PLAYER_CACHE has
 * none. When the book option is on, it also puts a freshly built book into the configured slot,
 * unless an equal book is already there.
 */
package org.me.leo_s.superspawndria.components.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import static org.me.leo_s.superspawndria.SuperSpawndria.CREATE_NEW_PLAYER;
import static org.me.leo_s.superspawndria.SuperSpawndria.GET_PLAYER_CACHE;
import static org.me.leo_s.superspawndria.components.files.Values.BOOK_SPAWNDRIA;
import static org.me.leo_s.superspawndria.components.files.Values.GIVE_BOOK_ON_JOIN;
import static org.me.leo_s.superspawndria.components.files.Values.SLOT_ON_JOIN_BOOK;

public class PlayerJoinedServer implements Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        if (GET_PLAYER_CACHE(p.getUniqueId()) == null)
            CREATE_NEW_PLAYER(p.getUniqueId(), p.getName());

        if (GIVE_BOOK_ON_JOIN) {
            // Any other item in that slot is overwritten by the book. The check compares against a
            // new build, so it only matches if two built books compare equal.
            if (p.getInventory().getItem(SLOT_ON_JOIN_BOOK) != null)
                if(p.getInventory().getItem(SLOT_ON_JOIN_BOOK).equals(BOOK_SPAWNDRIA.build()))
                    return;

            p.getInventory().setItem(SLOT_ON_JOIN_BOOK, BOOK_SPAWNDRIA.build());
        }
    }
}
