/*
 * Shows a player's skill levels as a paged chest view and handles clicks in it. The constructor
 * walks the pattern's 0 cells column by column in a snake path to fix the level slots, then splits
 * the max level into pages of 21. open builds the inventory with a numbered title and has order
 * paint borders, level panes and the player head. It then adds buttons and records the page in
 * playerPage, which the nested listener uses to rebuild the expected title and pick the next page.
 */
package org.me.leo_s.superspawndria.components.skillmanage.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.api.ISkillGuiHook;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;
import org.me.leo_s.superspawndria.components.files.Values;
import org.me.leo_s.superspawndria.components.skillmanage.skill.Page;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillManager;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillPlayer;

public class ProgressGUI implements ISkillGuiHook {
    private String name;
    private final int size;
    /**
     * Six rows of nine cells mapped row by row to chest slots: -1 cells get black border panes,
     * and the 21 cells marked 0 hold levels.
     */
    private int[][] pattern = {
            {-1, -1, -1, -1, -1, -1, -1, -1, -1},
            {0, 0, -1, 0, 0, 0, -1, 0, 0},
            {-1, 0, -1, 0, -1, 0, -1, 0, -1},
            {-1, 0, -1, 0, -1, 0, -1, 0, -1},
            {-1, 0, 0, 0, -1, 0, 0, 0, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1},

    };
    /**
     * Level slots in display order; the default pattern gives 9, 10, 19, 28, 37, 38, 39, 30, 21,
     * 12, 13, 14, 23, 32, 41, 42, 43, 34, 25, 16, 17.
     */
    private final List<Integer> levels = new ArrayList<>();
    private final int levelsPerGui = 21;
    private final List<Page> pages = new ArrayList<>();
    /**
     * Zero-based page each player last opened, read by the listener.
     */
    public static Map<UUID, Integer> playerPage = new HashMap<>();

    public ProgressGUI(String name, int size) {
        this.name = name;
        // size is given in rows and stored as a slot count; the pattern and the button at slot 50
        // need six rows.
        this.size = size * 9;
        // The direction flips after slots 38 and 42 (to upward) and 13 (to downward), taking
        // effect from the next column: column 2 ends at 38, so column 3 runs up 39, 30, 21, 12.
        boolean downwards = true;
        for (int j = 0; j < pattern[0].length; j++){
            if (downwards) {
                for (int i = 0; i < pattern.length; i++) {
                    int value = pattern[i][j];
                    if (value == 0) {
                        int slot = i * 9 + j;
                        levels.add(slot);
                        if (slot == 38 || slot == 42) {
                            downwards = false;
                        }
                    }
                }
            }else {
                for (int i = pattern.length - 1; i >= 0; i--) {
                    int value = pattern[i][j];
                    if (value == 0) {
                        int slot = i * 9 + j;
                        levels.add(slot);
                        if (slot == 13) {
                            downwards = true;
                        }
                    }
                }
            }
        }
        // Configure the pages
        if (Values.SKILL_MAX_LEVEL > levelsPerGui) {
            // Ceiling of max level over 21: a max of 50 gives 2 plus 1 for the remainder, so 3
            // pages spanning 1-21, 22-42 and 43-50.
            int pages = Values.SKILL_MAX_LEVEL / levelsPerGui;
            pages += Values.SKILL_MAX_LEVEL % levelsPerGui == 0 ? 0 : 1;
            for (int i = 0; i < pages; i++) {
                int start = i * levelsPerGui;
                start += 1;
                int end = (i + 1) * levelsPerGui;
                if (end > Values.SKILL_MAX_LEVEL) {
                    end = Values.SKILL_MAX_LEVEL;
                }
                this.pages.add(new Page(start, end));
            }
        }else {
            // With at most 21 levels, one page spans 1 to levels.size() regardless of the
            // configured max level.
            this.pages.add(new Page(1, levels.size()));
        }
    }

    /**
     * Returns a new list with the four tokens substituted in each line; PlaceholderAPI runs only
     * on lines that still contain a %superspawndria_skill_ token.
     */
    public static List<String> replacePlaceholders(List<String> lore, int level, int exp, int maxExp, String progress, Player player) {
        return lore.stream().map(s -> {
            if (s.contains("%level%"))
                s = s.replace("%level%", String.valueOf(level));
            if (s.contains("%exp%"))
                s = s.replace("%exp%", String.valueOf(exp));
            if (s.contains("%progress%"))
                s = s.replace("%progress%", progress);
            if (s.contains("%max_exp%"))
                s = s.replace("%max_exp%", String.valueOf(maxExp));
            if (s.contains("%superspawndria_skill_"))
                s = PlaceholderAPI.setPlaceholders(player, s);
            return s;
        }).collect(Collectors.toList());
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The page index must be within pages; both level lists cover only that page's range and are
     * consumed from the front, so they must be modifiable.
     */
    public void order(Inventory inventory, Player p, int page) {
        int slot = 0;
        UUID uuid = p.getUniqueId();
        SkillManager skillManager = SuperSpawndria.GET_SKILL_MANAGER();
        SkillPlayer playerCache = SuperSpawndria.GET_PLAYER_CACHE(uuid);
        List<Integer> levelsCompleted = skillManager
                .getLevelsCompleted(uuid, pages.get(page).start(), pages.get(page).end());
        List<Integer> levelsNotCompleted = skillManager
                .getLevelsNotCompleted(uuid, pages.get(page).start(), pages.get(page).end());
        int currentLevel = playerCache.getLevel();
        // Counting cells row-major matches slot numbers only while each row has nine cells.
        for (int[] row : pattern) {
            for (int cell : row) {
                if (cell == -1)
                    inventory.setItem(slot, new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE)
                            .setName(" ")
                            .build());
                slot++;
            }
        }

        // Keeps the yellow current-level pane to at most one per page.
        boolean isPlaceCurrent = false;
        // Slots are taken in path order: completed levels first, then at most one current pane,
        // then locked levels, then air; slots already filled by the border pass are skipped.
        for (Integer i : levels) {
            if (inventory.getItem(i) == null) {
                if (levelsCompleted.size() > 0) {
                    inventory.setItem(i, new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE)
                            .setName(" ")
                            .setLores(Values.SKILL_PROGRESS_MESSAGE_GUI_UNLOCK,
                                    Values.SKILL_REWARDS_MESSAGE_GUI.get(levelsCompleted.get(0)),
                                    Values.SKILL_MESSAGE_STATUS_GUI.stream().map(s -> s.replace("%status%",
                                            Values.SKILL_MESSAGE_STATUS_UNLOCK)).collect(Collectors.toList()))
                            .build());
                    levelsCompleted.remove(0);
                }else {
                    // The current pane appears only when the level is inside this page's inclusive
                    // range and below the max: on page 22-42 at level 25 it follows the completed
                    // panes, and at max level none is shown.
                    if (!isPlaceCurrent && pages.get(page).start() <= currentLevel
                            && pages.get(page).end() >= currentLevel && currentLevel != Values.SKILL_MAX_LEVEL) {
                        List<String> lore_current = replacePlaceholders(Values.SKILL_PROGRESS_MESSAGE_GUI_CURRENT,
                                currentLevel, (int) playerCache.getExp(), skillManager.getExpToLevel(currentLevel),
                                playerCache.getExpToNextLevel(skillManager.getExpToLevel(currentLevel)), p);
                        inventory.setItem(i, new ItemBuilder(Material.YELLOW_STAINED_GLASS_PANE)
                                .setName(" ")
                                .setLores(lore_current,
                                        Values.SKILL_REWARDS_MESSAGE_GUI.get(currentLevel),
                                        Values.SKILL_MESSAGE_STATUS_GUI.stream().map(s -> s.replace("%status%",
                                                Values.SKILL_MESSAGE_STATUS_CURRENT)).collect(Collectors.toList()))
                                .build());
                        isPlaceCurrent = true;
                    }else {
                        if (levelsNotCompleted.size() > 0) {
                            // Locked panes use their own level's requirement but the player's
                            // current exp.
                            List<String> lore_lock = replacePlaceholders(Values.SKILL_PROGRESS_MESSAGE_GUI_LOCK,
                                    levelsNotCompleted.get(0), (int) playerCache.getExp(), skillManager.getExpToLevel(levelsNotCompleted.get(0)),
                                    playerCache.getExpToNextLevel(skillManager.getExpToLevel(levelsNotCompleted.get(0))), p);
                            inventory.setItem(i, new ItemBuilder(Material.RED_STAINED_GLASS_PANE)
                                    .setName(" ")
                                    .setLores(lore_lock,
                                            Values.SKILL_REWARDS_MESSAGE_GUI.get(levelsNotCompleted.get(0)),
                                            Values.SKILL_MESSAGE_STATUS_GUI.stream().map(s -> s.replace("%status%",
                                                    Values.SKILL_MESSAGE_STATUS_LOCK)).collect(Collectors.toList()))
                                    .build());
                            levelsNotCompleted.remove(0);
                        }else {
                            inventory.setItem(i, new ItemBuilder(Material.AIR).build());
                        }
                    }
                }
            }
        }

        List<String> player_item = replacePlaceholders(Values.PLAYER_INFO_ITEM_LORE, currentLevel,
                (int) playerCache.getExp(), skillManager.getExpToLevel(currentLevel),
                playerCache.getExpToNextLevel(skillManager.getExpToLevel(currentLevel)), p);
        // Slot 4 is a border cell, so the head replaces the black pane set there.
        inventory.setItem(4, new ItemBuilder(Material.PLAYER_HEAD)
                .setName(Values.PLAYER_INFO_ITEM_NAME.replace("%player%", p.getName()))
                .setLore(player_item)
                .setSkullOwner(p)
                .build());
    }

    /**
     * Takes a zero-based page; the title shows it 1-based, so page 0 of 3 reads 1 and 3.
     */
    public void open(Player player, int page) {
        Inventory inventory = Bukkit.createInventory(player, size, name
                .replace("%page%", String.valueOf(page + 1))
                .replace("%max_page%", String.valueOf(pages.size())));
        order(inventory, player, page);
        // Set navigation buttons
        if (page == 0) {
            // Buttons come after order so they overwrite border panes. With a single page, index 0
            // takes this branch, so a next button shows and clicking it reopens page 0.
            inventory.setItem(ProgressUIListener.NEXT_PAGE_SLOT, Values.BUTTON_NEXT_PAGE.build());
        }else if (page == pages.size() - 1) {
            inventory.setItem(ProgressUIListener.PREV_PAGE_SLOT, Values.BUTTON_PREVIOUS_PAGE.build());
        }else {
            inventory.setItem(ProgressUIListener.PREV_PAGE_SLOT, Values.BUTTON_PREVIOUS_PAGE.build());
            inventory.setItem(ProgressUIListener.NEXT_PAGE_SLOT, Values.BUTTON_NEXT_PAGE.build());
        }
        // Stored before the view opens so the listener can match the new title.
        playerPage.put(player.getUniqueId(), page);
        inventory.setItem(ProgressUIListener.CLOSE_SLOT, Values.BUTTON_CLOSE.build());
        inventory.setItem(ProgressUIListener.SKILL_SLOT, Values.BUTTON_OPEN_SKILLS.build());
        player.openInventory(inventory);
    }

    @Override
    public int[][] getPattern() {
        return pattern;
    }

    @Override
    public void setPattern(int[][] pattern) {
        this.pattern = pattern;
    }

    /**
     * A view is recognised only by its title, rebuilt from the clicker's playerPage entry, or from
     * page 1 when there is none.
     */
    public static class ProgressUIListener implements Listener{
        private static final int NEXT_PAGE_SLOT = 50;
        private static final int PREV_PAGE_SLOT = 48;
        private static final int CLOSE_SLOT = 49;
        private static final int SKILL_SLOT = 1;

        @EventHandler(priority = EventPriority.NORMAL)
        public void onInventoryClick(InventoryClickEvent event) {
            Player player = (Player) event.getWhoClicked();
            Inventory clickedInventory = event.getClickedInventory();
            if (clickedInventory == null)
                return;
            UUID playerId = player.getUniqueId();
            boolean contains = playerPage.containsKey(playerId);
            String title = SuperSpawndria.GET_PROGRESS_GUI().name;
            int currentPage = contains ? playerPage.get(playerId) + 1 : 1;
            int maxPage = SuperSpawndria.GET_PROGRESS_GUI().pages.size();
            title = title.replace("%page%", String.valueOf(currentPage))
                    .replace("%max_page%", String.valueOf(maxPage));
            if (!event.getView().getTitle().equals(title))
                return;
            // The raw slot tells the view's own slots from those of the player's inventory below.
            int slot = event.getRawSlot();
            if (slot == NEXT_PAGE_SLOT) {
                // currentPage is 1-based, which is the next page's zero-based index: from index 1
                // of 3 it opens 2, and the last page reopens itself.
                SuperSpawndria.GET_PROGRESS_GUI().open(player, Math.min(currentPage, maxPage - 1));
            }else if (slot == PREV_PAGE_SLOT) {
                // currentPage - 2 is the previous index, clamped at 0 on the first page.
                SuperSpawndria.GET_PROGRESS_GUI().open(player, Math.max(currentPage - 2, 0));
            }else if (slot == CLOSE_SLOT) {
                player.closeInventory();
            }else if (slot == SKILL_SLOT) {
                player.closeInventory();
                SuperSpawndria.GET_SKILLS_GUI().open(player);
            }
            // Every click in a matching view is cancelled, including clicks in the player's own
            // inventory below.
            event.setCancelled(true);
        }
    }
}
