/*
 * Exposes a player's level, experience and skill text to PlaceholderAPI, whose placeholders take
 * the form %superspawndria_<params>%. onRequest matches params case-insensitively against level,
 * exp and max_exp, reading the player's cache entry, and turns skill_N into a formatted skill
 * lookup.
 */
package org.me.leo_s.superspawndria.components.extensions;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.me.leo_s.superspawndria.SuperSpawndria;

public class PlaceHolderAPIExten extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        return "superspawndria";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return SuperSpawndria.INST.getDescription().getVersion();
    }

    @Override
    public boolean persist(){
        // Keeps the expansion registered when PlaceholderAPI itself reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Parsed without a player, as for the console, there is nothing to show.
        if (player == null) return "";

        if(params.equalsIgnoreCase("level")){
            return ""+SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId()).getLevel();
        }

        if(params.equalsIgnoreCase("exp")){
            return ""+SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId()).getExp();
        }

        if(params.equalsIgnoreCase("max_exp")){
            return ""+SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId()).getMaxExp();
        }

        if(params.contains("skill_")){
            // A non-numeric remainder, such as skill_x, throws NumberFormatException. For skill_1,
            // number is 1, so index 0 is passed below.
            int number = Integer.parseInt(params.replace("skill_", ""));

            return SuperSpawndria.GET_SKILLS_FORMATTED(number-1, player.getUniqueId());
        }

        return null; // Placeholder is unknown by the Expansion
    }
}
