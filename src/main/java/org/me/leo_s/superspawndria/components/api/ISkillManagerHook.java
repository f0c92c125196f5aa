/*
 * Declares the skill-manager calls the commands rely on: adding or removing a player's experience,
 * and listing level numbers by completion within a min–max range for a UUID.
 */
package org.me.leo_s.superspawndria.components.api;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface ISkillManagerHook {
    void addExp(Player player, double amount, boolean isBonus);
    void removeExp(Player player, double amount);

    List<Integer> getLevelsCompleted(UUID uuid, int min, int max);
    List<Integer> getLevelsNotCompleted(UUID uuid, int min, int max);

}
