/*
 * Checks what a join sets up, the progress book, the progress GUI's layout and page buttons, and
 * the skills GUI. The helpers read the top inventory of the open view; at() looks only at Steve's.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class GuiTest extends ServerTest {

    Inventory top(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    Material at(int slot) {
        ItemStack item = top(steve).getItem(slot);
        // An empty slot gives null instead of a material.
        return item == null ? null : item.getType();
    }

    String title() {
        return steve.getOpenInventory() == null ? null : steve.getOpenInventory().getTitle();
    }

    @Test
    void joinCreatesDataAndGivesTheBook() {
        // Player data is stored under "players.<uuid>".
        String path = "players." + steve.getUniqueId();
        assertEquals("Steve", data().getString(path + ".name"));
        assertEquals(1, data().getInt(path + ".level"));
        assertEquals("§aSpawndria Progress", steve.getInventory().getItem(8).getItemMeta().getDisplayName());

        console("superspawndria addexp Steve 150");
        // Joining again at level 2 keeps the level and must not hand out a second book.
        host.join("Steve");
        assertEquals("2", papi(steve, "%superspawndria_level%"));
        assertEquals(1, count(steve, Material.BOOK));
    }

    @Test
    void bookOpensProgress() {
        // The held slot is 0 here, not the book, so nothing is cancelled and no GUI opens.
        assertFalse(host.rightClick(steve).isCancelled());
        assertNull(title());
        steve.getInventory().setHeldItemSlot(8);
        assertTrue(host.rightClick(steve).isCancelled());
        assertEquals("§8Progress (1/2)", title());
    }

    @Test
    void progressGui() {
        console("superspawndria addexp Steve 150");
        steve.performCommand("superspawndria open");

        // At level 2 the completed, current and a locked level show green, yellow and red panes.
        assertEquals(List.of(Material.GREEN_STAINED_GLASS_PANE, Material.YELLOW_STAINED_GLASS_PANE, Material.RED_STAINED_GLASS_PANE),
                List.of(at(9), at(10), at(19)));
        // Lore shows exp as whole numbers, unlike the placeholders' 50.0.
        assertTrue(top(steve).getItem(10).getItemMeta().getLore().containsAll(List.of("§eLevel 2", "§7Exp: §a50§7/§a150")));
        assertTrue(top(steve).getItem(9).getItemMeta().getLore().contains("§7Reward: §bDouble Exp §7skill"));
        ItemStack head = top(steve).getItem(4);
        assertEquals(steve, ((SkullMeta) head.getItemMeta()).getOwningPlayer());
        assertTrue(head.getItemMeta().getLore().stream().noneMatch(line -> line.contains("%superspawndria")));
        // On page 1, slot 1 is the skills button, 48 a filler instead of a back arrow, 49 close
        // and 50 next.
        assertEquals(List.of(Material.WRITABLE_BOOK, Material.BLACK_STAINED_GLASS_PANE, Material.BARRIER, Material.ARROW),
                List.of(at(1), at(48), at(49), at(50)));

        assertTrue(host.click(steve, 50).isCancelled());
        assertEquals("§8Progress (2/2)", title());
        // On the last page the arrow moves to 48 and slot 50 becomes filler; slot 12 is empty
        // because fewer levels remain.
        assertEquals(List.of(Material.RED_STAINED_GLASS_PANE, Material.ARROW, Material.BLACK_STAINED_GLASS_PANE),
                List.of(at(9), at(48), at(50)));
        assertNull(at(12));
    }

    @Test
    void progressButtons() {
        steve.performCommand("superspawndria open");
        // Back on page 1 and next on page 2 have no page to go to, so the title stays the same.
        host.click(steve, 48);
        assertEquals("§8Progress (1/2)", title());
        host.click(steve, 50);
        host.click(steve, 50);
        assertEquals("§8Progress (2/2)", title());
        host.click(steve, 48);
        assertEquals("§8Progress (1/2)", title());
        host.click(steve, 1);
        assertEquals("§8Skills", title());
        steve.performCommand("superspawndria open");
        host.click(steve, 49);
        assertNull(title());

        // Clicks in an inventory that is not the plugin's are neither cancelled nor acted on.
        steve.openInventory(Bukkit.createInventory(steve, 27, "Chest"));
        assertFalse(host.click(steve, 49).isCancelled());
        assertEquals("Chest", title());
    }

    @Test
    void onePageStartsAtLevelOne() throws Exception {
        // The edit is written to disk without a reload; restart() makes the plugin read it, and 20
        // levels fit on one page.
        write("levels.yml", "max-level: 30", "max-level: 20");
        restart();
        steve.performCommand("superspawndria open");

        assertEquals("§8Progress (1/1)", title());
        assertEquals(List.of(Material.YELLOW_STAINED_GLASS_PANE, Material.RED_STAINED_GLASS_PANE), List.of(at(9), at(10)));
        assertNull(at(17));
    }

    @Test
    void skillsGui() {
        // Alex opens his skills view before Steve gains exp, and his dyes must stay gray
        // afterward.
        Player alex = host.join("Alex");
        alex.performCommand("superspawndria open");
        host.click(alex, 1);
        console("superspawndria addexp Steve 100");
        steve.performCommand("superspawndria open");
        host.click(steve, 1);

        // Slots 12 to 14 hold the three skills: the unlocked one is light blue with 1.2 in its
        // lore, the others gray with 0.0.
        for (int slot = 12; slot < 15; slot++) {
            ItemStack dye = top(steve).getItem(slot);
            boolean doubleExp = dye.getItemMeta().getDisplayName().equals("§bDouble Exp");
            assertEquals(doubleExp ? Material.LIGHT_BLUE_DYE : Material.GRAY_DYE, dye.getType());
            assertTrue(String.join("", dye.getItemMeta().getLore()).contains(doubleExp ? "§e1.2" : "§e0.0"));
            assertEquals(Material.GRAY_DYE, top(alex).getItem(slot).getType());
        }
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, at(40));
        assertTrue(host.click(steve, 40).isCancelled());
        assertNull(title());
    }
}
