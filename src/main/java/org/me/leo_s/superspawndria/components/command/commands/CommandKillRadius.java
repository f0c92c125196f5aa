/*
 * Removes stacked mobs near the calling player within a box of the given radius and reports how
 * many were removed with the radius. A non-numeric or negative radius gets the invalid number
 * reply.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.events.SpawnCreatures;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandKillRadius extends CommandAbstract {
    public CommandKillRadius() {
        super("killradius", "superstack.admin", new String[]{"killradius", "<radius>"}, new String[]{"player"});
    }

    @Override
    public void perform(Player player, String[] args) {
        if (player != null) {
            try {
                // A non-numeric radius throws NumberFormatException, which is caught below.
                int radius = Integer.parseInt(args[1]);
                // Zero is allowed; negative values fall through to the invalid number reply.
                if (radius >= 0) {
                    // A one-element array lets the lambda increment the count, because captured
                    // locals must be effectively final.
                    final int[] count = {0};

                    // getNearbyEntities takes half-extents, so radius 5 scans a box 10 blocks wide
                    // on each axis around the player, not a sphere.
                    player.getWorld().getNearbyEntities(player.getLocation(), radius, radius, radius).forEach(entity -> {
                        // Only entities tagged with SpawnCreatures.STACK_SIZE_KEY as an integer are
                        // removed, and players are always skipped.
                        if (entity.getType() != EntityType.PLAYER && entity.getPersistentDataContainer().has(SpawnCreatures.STACK_SIZE_KEY, PersistentDataType.INTEGER)) {
                            count[0]++;
                            entity.remove();
                        }
                    });
                    player.sendMessage(Values.PREFIX + Values.KILLED_MOBS_IN_RADIUS.replace("%amount%", String.valueOf(count[0])).replace("%radius%", String.valueOf(radius)));
                    return;
                }
                player.sendMessage(Values.PREFIX + Values.INVALID_NUMBER);
            } catch (NumberFormatException e) {
                player.sendMessage(Values.PREFIX + Values.INVALID_NUMBER);
            }
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
        }
    }
}
