package org.me.leo_s.superspawndria.components.files;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;
import org.me.leo_s.superspawndria.components.skillmanage.skills.Skill;

/**
 * Static holder for every configured message, setting and item. The fields keep their defaults
 * until loadValues has run.
 */
public class Values {

    //MESSAGES

    /**
     * The PREFIX used for messages
     */
    public static String PREFIX;

    /**
     * Message when a player does not have permission
     */
    public static String NO_PERMISSION;

    /**
     * Message for when the player uses the wrong use of a command
     */
    public static String CORRECT_USAGE;

    /**
     * Message to be sent when only players can execute the command
     */
    public static String ONLY_PLAYER;

    /**
     * The message to be sent after a reload
     */
    public static String RELOAD_MESSAGE;

    /**
     * The enabled message
     */
    public static String ENABLED_MESSAGE;

    /**
     * The first line of the spawner hologram
     */
    public static String LINE_1_SPAWNER;

    /**
     * Second line of the spawner hologram
     */
    public static String LINE_2_SPAWNER;

    /**
     * Spawner item lore
     */
    public static List<String> LORE_SPAWNER_ITEM;

    /**
     * Name of the spawner item
     */
    public static String NAME_SPAWNER_ITEM;

    /**
     * Message when breaking a spawner
     */
    public static String BREAK_SPAWNER;

    /**
     * Message when placing a spawner
     */
    public static String PLACE_SPAWNER;

    /**
     * Name of stacked entities from a spawner
     */
    public static String MOB_NAME_STACKED;

    /**
     * The first line of the hologram when breaking a spawner
     */
    public static String LINE_1_BREAK_SPAWNER;

    /**
     * The second line of the hologram when breaking a spawner
     */
    public static String LINE_2_BREAK_SPAWNER;

    /**
     * The break-spawner type setting
     */
    public static String SETTINGS_TYPE;

    /**
     * The enchantment setting for breaking a spawner
     */
    public static String SETTINGS_ENCHANT_VALUE;

    /**
     * The permission setting for breaking a spawner
     */
    public static String SETTINGS_PERMISSION_VALUE;

    /**
     * Type of sound to be played when breaking a spawner
     */
    public static String SETTINGS_SOUND_BREAK_SPAWNER_TYPE;

    /**
     * The volume of the sound when breaking a spawner
     */
    public static float SETTINGS_SOUND_BREAK_SPAWNER_VOLUME;

    /**
     * The pitch of the sound when breaking a spawner
     */
    public static float SETTINGS_SOUND_BREAK_SPAWNER_PITCH;

    /**
     * Type of sound to be played when placing a spawner
     */
    public static String SETTINGS_SOUND_PLACE_SPAWNER_TYPE;

    /**
     * The volume of the sound when placing a spawner
     */
    public static float SETTINGS_SOUND_PLACE_SPAWNER_VOLUME;

    /**
     * The pitch of the sound when placing a spawner
     */
    public static float SETTINGS_SOUND_PLACE_SPAWNER_PITCH;

    /**
     * Type of command to be executed when breaking a spawner
     */
    public static String SETTINGS_COMMAND_BREAK_SPAWNER_TYPE;

    /**
     * List of commands to be used when breaking a spawner.
     */
    public static List<String> SETTINGS_COMMAND_BREAK_SPAWNER_COMMANDS;

    /**
     * The radius for stacking mobs.
     */
    public static int SETTINGS_RADIUS_STACK_MOBS;

    /**
     * Invalid number
     */
    public static String INVALID_NUMBER;

    /**
     * MOBS KILLED IN RADIUS
     */
    public static String KILLED_MOBS_IN_RADIUS;

    /**
     * Spawner given to player
     */
    public static String SPAWNER_GIVEN;

    /**
     * invalid spawner
     */
    public static String INVALID_SPAWNER;

    // Level Message

    public static String PROGRESS_GUI_NAME;
    public static String SKILL_GUI_NAME;
    public static int SKILL_MAX_LEVEL;
    public static double SKILL_MULTIPLIER_EXP_PER_LEVEL;
    public static List<Integer> SKILL_LEVELS;
    public static Map<Integer, List<String>> SKILL_REWARDS_MESSAGE_GUI = new HashMap<>();
    public static Map<Integer, List<String>> SKILL_REWARDS_MESSAGE_CHAT = new HashMap<>();
    public static List<String> SKILL_PROGRESS_MESSAGE_GUI_CURRENT;
    public static List<String> SKILL_PROGRESS_MESSAGE_GUI_LOCK;
    public static List<String> SKILL_PROGRESS_MESSAGE_GUI_UNLOCK;
    public static List<String> SKILL_MESSAGE_STATUS_GUI;
    public static String SKILL_MESSAGE_STATUS_LOCK;
    public static String SKILL_MESSAGE_STATUS_UNLOCK;
    public static String SKILL_MESSAGE_STATUS_CURRENT;

    //GUI BUTTONS

    public static ItemBuilder BUTTON_NEXT_PAGE;
    public static ItemBuilder BUTTON_PREVIOUS_PAGE;
    public static ItemBuilder BUTTON_OPEN_SKILLS;
    public static ItemBuilder BUTTON_CLOSE;

    //REWARDS COMMANDS

    public static Map<Integer, List<String>> SKILL_REWARDS_COMMANDS = new HashMap<>();

    //INVALID PLAYER

    public static String INVALID_PLAYER;

    //CUSTOM ITEMS

    public static ItemBuilder BOOK_SPAWNDRIA;

    public static boolean GIVE_BOOK_ON_JOIN;

    public static int SLOT_ON_JOIN_BOOK;

    // PLAYER INFO ITEM

    public static String PLAYER_INFO_ITEM_NAME;

    public static List<String> PLAYER_INFO_ITEM_LORE;


    //HOLOGRAMS

    //spawner
    public static boolean ENABLED_HOLOGRAM_SPAWN_ENTITIES;

    //break
    public static boolean ENABLED_HOLOGRAM_BREAK_SPAWNERS;

    //WARNINGS

    public static String INVALID_AMOUNT;
    public static String ADD_EXP;
    public static String REMOVE_EXP;

    //BOSSBAR & ACTIONBAR

    public static boolean ENABLED_SEND_ACTION_BOSSBAR;

    public static boolean ENABLED_SEND_ACTION_HOTBAR;

    public static String ACTION_BOSSBAR_ADD_EXP;

    public static String ACTION_HOTBAR_ADD_EXP;

    // OTHERS

    /**
     * Serialized YAML of each file as it was at the last full load. An empty string means nothing
     * has been loaded yet, so the comparison for that file is skipped.
     */
    private static String CF_NOT_EDIT = "";
    private static String MSG_NOT_EDIT = "";
    private static String LVL_NOT_EDIT = "";
    private static String RW_NOT_EDIT = "";
    private static String SC_NOT_EDIT = "";
    private static String SK_NOT_EDIT = "";

    public static boolean STACKED_ENTITIES_EQUALS_SPAWNER;

    public static Map<String, Double> EXP_ENTITIES_SOURCE = new HashMap<>();

    public static String SKILLS_OPTION_MOB_NAME;

    /**
     * Reads all six files into the static fields. If every file serializes exactly as it did at
     * the previous load, the method returns early and the current values stay. If any one file
     * differs, everything is read again.
     */
    public static void loadValues(YamlConfiguration cf, YamlConfiguration msg, YamlConfiguration lvl, YamlConfiguration rw,
                                  YamlConfiguration sc, YamlConfiguration sk){
        int count = 0;
        if(!CF_NOT_EDIT.isEmpty()){
            if(cf.saveToString().equals(CF_NOT_EDIT))
                count++;
        }
        if(!MSG_NOT_EDIT.isEmpty()){
            if(msg.saveToString().equals(MSG_NOT_EDIT))
                count++;
        }
        if(!LVL_NOT_EDIT.isEmpty()){
            if(lvl.saveToString().equals(LVL_NOT_EDIT))
                count++;
        }
        if(!RW_NOT_EDIT.isEmpty()){
            if(rw.saveToString().equals(RW_NOT_EDIT))
                count++;
        }
        if(!SC_NOT_EDIT.isEmpty()){
            if(sc.saveToString().equals(SC_NOT_EDIT))
                count++;
        }
        if(!SK_NOT_EDIT.isEmpty()){
            if(sk.saveToString().equals(SK_NOT_EDIT))
                count++;
        }
        // The count only reaches 6 when all six snapshots exist and match, so the first call
        // always goes on to load.
        if(count == 6){
            Bukkit.getConsoleSender().sendMessage("§c[SuperSpawndria] §fYou have edited the configuration files");
            return;
        }

        // Snapshots are stored before any value is parsed, so the next call compares against this
        // content.
        CF_NOT_EDIT = cf.saveToString();
        MSG_NOT_EDIT = msg.saveToString();
        LVL_NOT_EDIT = lvl.saveToString();
        RW_NOT_EDIT = rw.saveToString();
        SC_NOT_EDIT = sc.saveToString();
        SK_NOT_EDIT = sk.saveToString();

        PREFIX = colorize(msg.getString("prefix"));
        NO_PERMISSION = colorize(msg.getString("no-permission"));
        CORRECT_USAGE = colorize(msg.getString("correct-usage"));
        ONLY_PLAYER = colorize(msg.getString("only-player"));
        RELOAD_MESSAGE = colorize(msg.getString("reload-message"));
        ENABLED_MESSAGE = colorize(msg.getString("enabled-message"));
        LINE_1_SPAWNER = colorize(msg.getString("line-1-spawner"));
        LINE_2_SPAWNER = colorize(msg.getString("line-2-spawner"));
        LORE_SPAWNER_ITEM = colorize(msg.getStringList("lore-spawner-item"));
        NAME_SPAWNER_ITEM = colorize(msg.getString("name-spawner-item"));
        BREAK_SPAWNER = colorize(msg.getString("break-spawner"));
        PLACE_SPAWNER = colorize(msg.getString("place-spawner"));
        MOB_NAME_STACKED = colorize(msg.getString("mob-name-stacked"));
        LINE_1_BREAK_SPAWNER = colorize(msg.getString("line-1-break-spawner"));
        LINE_2_BREAK_SPAWNER = colorize(msg.getString("line-2-break-spawner"));
        SETTINGS_TYPE = cf.getString("settings.break-spawner.type");
        // getString returns null for a missing key, and toLowerCase would then throw, so this key
        // must be present.
        SETTINGS_ENCHANT_VALUE = cf.getString("settings.break-spawner.enchantment").toLowerCase();
        SETTINGS_PERMISSION_VALUE = cf.getString("settings.break-spawner.permission");
        SETTINGS_SOUND_BREAK_SPAWNER_TYPE = cf.getString("settings.sound-break-spawner.type");
        // getDouble yields 0.0 when the key is absent, and the value is narrowed to float.
        SETTINGS_SOUND_BREAK_SPAWNER_VOLUME = (float) cf.getDouble("settings.sound-break-spawner.volume");
        SETTINGS_SOUND_BREAK_SPAWNER_PITCH = (float) cf.getDouble("settings.sound-break-spawner.pitch");
        SETTINGS_SOUND_PLACE_SPAWNER_TYPE = cf.getString("settings.sound-place-spawner.type");
        SETTINGS_SOUND_PLACE_SPAWNER_VOLUME = (float) cf.getDouble("settings.sound-place-spawner.volume");
        SETTINGS_SOUND_PLACE_SPAWNER_PITCH = (float) cf.getDouble("settings.sound-place-spawner.pitch");
        SETTINGS_COMMAND_BREAK_SPAWNER_TYPE = cf.getString("settings.commands-break-spawner.type");
        SETTINGS_COMMAND_BREAK_SPAWNER_COMMANDS = cf.getStringList("settings.commands-break-spawner.commands");
        // getInt yields 0 when the key is absent.
        SETTINGS_RADIUS_STACK_MOBS = cf.getInt("settings.radius-stack-mobs");

        INVALID_NUMBER = colorize(msg.getString("invalid-number"));
        KILLED_MOBS_IN_RADIUS = colorize(msg.getString("killed-mobs-in-radius"));
        SPAWNER_GIVEN = colorize(msg.getString("spawner-given"));
        INVALID_SPAWNER = colorize(msg.getString("invalid-spawner"));

        // LEVEL VALUES

        PROGRESS_GUI_NAME = colorize(msg.getString("gui.skill.name"));
        // This must be read before the chat rewards loop, which puts it into %max_level%.
        SKILL_MAX_LEVEL = lvl.getInt("skill.max-level");
        SKILL_MULTIPLIER_EXP_PER_LEVEL = lvl.getDouble("skill.multiplier-exp-per-level");
        // getIntegerList gives an empty list when the key is missing.
        SKILL_LEVELS = lvl.getIntegerList("skill.levels");

        // The section must exist, because getConfigurationSection returns null otherwise. Every
        // key must parse as an integer level. The maps are cleared first, so levels deleted from
        // the file are gone after a reload.
        SKILL_REWARDS_MESSAGE_GUI.clear();
        SKILL_REWARDS_MESSAGE_CHAT.clear();
        for (String s : lvl.getConfigurationSection("skill.rewards-message-gui").getKeys(false)) {
            SKILL_REWARDS_MESSAGE_GUI.put(Integer.parseInt(s), colorize(lvl.getStringList("skill.rewards-message-gui." + s)));
        }

        for(String s : lvl.getConfigurationSection("skill.rewards-message-chat").getKeys(false)) {
            List<String> list = lvl.getStringList("skill.rewards-message-chat." + s);

            // %level% takes the raw key text. With key "5" and a max level of 50, "Level
            // %level%/%max_level%" becomes "Level 5/50".
            list.replaceAll(s1 -> s1.replace("%level%", s).replace("%max_level%", ""+SKILL_MAX_LEVEL));

            SKILL_REWARDS_MESSAGE_CHAT.put(Integer.parseInt(s), colorize(list));
        }

        SKILL_PROGRESS_MESSAGE_GUI_CURRENT = colorize(lvl.getStringList("skill.message-progress-gui-current"));
        SKILL_PROGRESS_MESSAGE_GUI_LOCK = colorize(lvl.getStringList("skill.message-progress-gui-lock"));
        SKILL_PROGRESS_MESSAGE_GUI_UNLOCK = colorize(lvl.getStringList("skill.message-progress-gui-unlock"));
        SKILL_MESSAGE_STATUS_GUI = colorize(lvl.getStringList("skill.message-status-gui"));
        SKILL_MESSAGE_STATUS_LOCK = colorize(lvl.getString("skill.status.lock"));
        SKILL_MESSAGE_STATUS_UNLOCK = colorize(lvl.getString("skill.status.unlock"));
        SKILL_MESSAGE_STATUS_CURRENT = colorize(lvl.getString("skill.status.current"));

        // BUTTONS INGAME

        BUTTON_NEXT_PAGE = new ItemBuilder(Material.ARROW)
                .setName(colorize(msg.getString("gui.buttons.next-page.name")))
                .setLore(colorize(msg.getStringList("gui.buttons.next-page.lore")));

        BUTTON_PREVIOUS_PAGE = new ItemBuilder(Material.ARROW)
                .setName(colorize(msg.getString("gui.buttons.previous-page.name")))
                .setLore(colorize(msg.getStringList("gui.buttons.previous-page.lore")));

        BUTTON_OPEN_SKILLS = new ItemBuilder(Material.WRITABLE_BOOK)
                .setName(colorize(msg.getString("gui.buttons.open-skills.name")))
                .setLore(colorize(msg.getStringList("gui.buttons.open-skills.lore")));

        BUTTON_CLOSE = new ItemBuilder(Material.BARRIER)
                .setName(colorize(msg.getString("gui.buttons.close.name")))
                .setLore(colorize(msg.getStringList("gui.buttons.close.lore")));

        // REWARDS COMMANDS
        SKILL_REWARDS_COMMANDS.clear();
        for (String s : rw.getConfigurationSection("rewards-commands").getKeys(false)) {
            // The same rules as the level maps apply: the section must exist, the keys must be
            // integers, and the map is cleared first.
            SKILL_REWARDS_COMMANDS.put(Integer.parseInt(s), colorize(rw.getStringList("rewards-commands." + s)));
        }

        //INVALID PLAYER

        INVALID_PLAYER =  colorize(msg.getString("invalid-player"));

        //CUSTOM ITEMS

        BOOK_SPAWNDRIA = new ItemBuilder(Material.valueOf(msg.getString("book-progress-spawndria.material")))
                .setName(colorize(msg.getString("book-progress-spawndria.name")))
                .setLore(colorize(msg.getStringList("book-progress-spawndria.lore")))
                .setPersistentData("spawndria", "custom_item");

        GIVE_BOOK_ON_JOIN = cf.getBoolean("settings.give-book-spawndria-on-join");

        // This value is read from the messages file, not the main config.
        SLOT_ON_JOIN_BOOK = msg.getInt("book-progress-spawndria.slot-on-join");

        //PLAYER INFO ITEM

        PLAYER_INFO_ITEM_NAME = colorize(lvl.getString("skill.item-player-info.name"));

        PLAYER_INFO_ITEM_LORE = colorize(lvl.getStringList("skill.item-player-info.lore"));

        // HOLOGRAMS

        ENABLED_HOLOGRAM_SPAWN_ENTITIES = cf.getBoolean("settings.enabled-hologram-spawn-entities");

        ENABLED_HOLOGRAM_BREAK_SPAWNERS = cf.getBoolean("settings.enabled-hologram-break-spawners");

        // WARNINGS

        INVALID_AMOUNT = colorize(msg.getString("invalid-amount"));
        ADD_EXP = colorize(msg.getString("add-exp"));
        REMOVE_EXP = colorize(msg.getString("remove-exp"));

        //BOSSBAR & ACTIONBAR

        ENABLED_SEND_ACTION_BOSSBAR = cf.getBoolean("settings.enabled-send-action-bossbar");

        ENABLED_SEND_ACTION_HOTBAR = cf.getBoolean("settings.enabled-send-action-hotbar");

        ACTION_BOSSBAR_ADD_EXP = colorize(msg.getString("action-bossbar.add-exp"));

        ACTION_HOTBAR_ADD_EXP = colorize(msg.getString("action-hotbar.add-exp"));

        // OTHERS

        STACKED_ENTITIES_EQUALS_SPAWNER = cf.getBoolean("settings.stacked-entities-equals-spawner");

        SKILL_GUI_NAME = colorize(msg.getString("gui.skills-list.name"));

        SKILLS_OPTION_MOB_NAME = colorize(sk.getString("random-mob.options.mob-name-spawn"));

        // EXPS

        EXP_ENTITIES_SOURCE.clear();
        for(String s : sc.getConfigurationSection("sources").getKeys(false)) {
            // Each key under "sources" maps to its experience value. A missing or non-numeric
            // value reads as 0.0. The map is cleared first, so only the file's keys are kept.
            EXP_ENTITIES_SOURCE.put(s, sc.getDouble("sources." + s));
        }

        // SKILLS

        SuperSpawndria.SKILLS.clear();

        // Every top-level key in the skills file is treated as one skill entry. A missing
        // "enabled" reads as false, so that entry is skipped. SKILLS was cleared just above, so
        // after a reload it holds only the entries enabled now.
        for (String s : sk.getKeys(false)) {
            if(!sk.getBoolean(s + ".enabled"))
                continue;

            String displayname = sk.getString(s + ".displayname");
            List<String> description = sk.getStringList(s + ".description");
            double bonus =  sk.getDouble(s + ".multiplier-per-level");

            SuperSpawndria.SKILLS.add(new Skill(s, displayname, description, bonus, true));
        }

        Bukkit.getServer().getConsoleSender().sendMessage("§a[Spawndria] §fLoaded " + SuperSpawndria.SKILLS.size() + " skills.");
        Bukkit.getServer().getConsoleSender().sendMessage("§a[Spawndria] §fSkills: " + SuperSpawndria.SKILLS.stream().map(Skill::getName).collect(Collectors.joining(", ")));
    }

    /**
     * Turns '&' color codes into the section-sign form used by chat.
     */
    private static String colorize(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Rewrites the given list in place and returns that same instance, so the caller's list is
     * modified and must support replaceAll.
     */
    public static List<String> colorize(List<String> s){
        s.replaceAll(Values::colorize);
        return s;
    }

}
