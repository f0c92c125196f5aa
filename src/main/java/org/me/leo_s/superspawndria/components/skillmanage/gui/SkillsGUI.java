/*
 * Shows each skill as a dye item in a single chest view and blocks item moves there. open places
 * skills from slot 12 onward: blue with a computed %progress% figure if the player has the skill,
 * gray with 0.0 if not. It then fills the remaining slots with black panes, and the nested
 * listener recognises the view by its exact title and closes it on slot 40.
 */
package org.me.leo_s.superspawndria.components.skillmanage.gui;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillPlayer;
import org.me.leo_s.superspawndria.components.skillmanage.skills.Skill;

public class SkillsGUI{
    private String title;
    private final int size;

    public SkillsGUI(String title, int size) {
        this.title = title;
        // size is given in rows and stored as a slot count.
        this.size = size * 9;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(player, size, title);
        SkillPlayer playerCache = SuperSpawndria.GET_PLAYER_CACHE(player.getUniqueId());
        // Skills take consecutive slots from 12 in the order GET_SKILLS returns them.
        int start = 12;
        ItemStack blackGlass = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE).setName(" ").build();
        for (Skill skill : SuperSpawndria.GET_SKILLS()) {
            ItemBuilder item = new ItemBuilder(Material.LIGHT_BLUE_DYE).setName(skill.getDisplayName())
                    .setLore(skill.getDescription());
            // getLores must return a modifiable list, since it is edited in place and set back.
            List<String> lore = item.getLores();
            if (playerCache.hasSkill(skill.getName())) {
                // Owned skills show 1.0 plus level times bonus, e.g. level 4 with bonus 0.25 shows
                // 2.0.
                lore.replaceAll(s -> s.replace("%progress%", String.valueOf(1.0 +
                        playerCache.getLevel() * skill.getBonus())));
                item.setLores(lore);
                inv.setItem(start++, item.build());
            }else {
                lore.replaceAll(s -> s.replace("%progress%", "0.0"));
                item.setLores(lore);
                item.setMaterial(Material.GRAY_DYE);
                inv.setItem(start++, item.build());
            }
        }
        // Runs after the skills are placed, so only empty slots become black panes.
        for (int i = 0; i < size; i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, blackGlass);
            }
        }
        player.openInventory(inv);
    }

    public static class SkillUIListener implements Listener {
        private static final int CLOSE_SLOT = 40;

        @EventHandler(priority = EventPriority.NORMAL)
        public void onInventoryClick(InventoryClickEvent event) {
            Player player = (Player) event.getWhoClicked();
            Inventory clickedInventory = event.getClickedInventory();
            if (clickedInventory == null)
                return;
            String title = SuperSpawndria.GET_SKILLS_GUI().getTitle();
            if (!event.getView().getTitle().equals(title))
                return;
            // getSlot indexes whichever inventory was clicked, not the combined view.
            int slot = event.getSlot();
            if (slot == CLOSE_SLOT) {
                player.closeInventory();
            }
            // Every click in a view with this title is cancelled, close slot or not.
            event.setCancelled(true);
        }
    }
}
