/*
 * Holds one skill's name, bonus value, enabled flag and its display name and description with
 * ampersand color codes converted. The constructor also builds a light blue dye menu icon from
 * that converted text and hides its attribute lines.
 */
package org.me.leo_s.superspawndria.components.skillmanage.skills;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;

public class Skill {

    private String name;
    private String displayName;
    private List<String> description;
    private double bonus;
    private boolean isEnable;

    private ItemBuilder icon;

    public Skill(String name, String displayName, List<String> description, double bonus, boolean isEnable) {
        this.name = name;
        this.bonus = bonus;
        // Both texts are colorized before the icon is built below, so the icon's name and lore
        // carry the converted codes.
        this.displayName = colorize(displayName);
        this.description = colorize(description);

        this.icon = new ItemBuilder(Material.LIGHT_BLUE_DYE).setName(this.displayName).setLore(this.description).addFlag(ItemFlag.HIDE_ATTRIBUTES);

        this.isEnable = isEnable;
    }

    public String colorize(String s) {
        // Swaps every ampersand for the section sign that the game reads as a color code prefix,
        // so "&aFire" becomes "§aFire".
        return s.replace("&", "§");
    }

    public List<String> colorize(List<String> l) {
        // Fills a new list instead of editing the one passed in, so the caller's list keeps its
        // raw codes.
        List<String> newList = new ArrayList<>();
        for (String s : l) {
            newList.add(colorize(s));
        }

        return newList;
    }

    public String getName() {
        return name;
    }

    public double getBonus() {
        return bonus;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getDescription() {
        return description;
    }

    public ItemBuilder getIcon() {
        return icon;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
