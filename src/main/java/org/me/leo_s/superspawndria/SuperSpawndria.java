/*
 * Boots the plugin and holds its shared static state. onEnable loads the config files, feeds them
 * to Values, builds the skill manager and both GUIs, reads stored players into SKILL_MAP, then
 * registers commands, listeners and a repeating cleanup task. Other classes reach that state
 * through the static accessors here. SKILL_MAP holds every known player, and PLAYER_CACHE sits in
 * front of it and reloads from it. LOCATION_CACHE records spawners per player until the cleanup
 * task strips their marker key. onDisable writes each player back to the data file and then
 * empties the maps and caches.
 */
package org.me.leo_s.superspawndria;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.me.leo_s.superspawndria.components.api.ISkillManagerHook;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.command.CommandExtend;
import org.me.leo_s.superspawndria.components.command.TabCompleterExtend;
import org.me.leo_s.superspawndria.components.command.commands.CommandAddEXP;
import org.me.leo_s.superspawndria.components.command.commands.CommandGiveSpawner;
import org.me.leo_s.superspawndria.components.command.commands.CommandKillRadius;
import org.me.leo_s.superspawndria.components.command.commands.CommandOpenSkill;
import org.me.leo_s.superspawndria.components.command.commands.CommandReload;
import org.me.leo_s.superspawndria.components.command.commands.CommandRemoveEXP;
import org.me.leo_s.superspawndria.components.events.BreakSpawners;
import org.me.leo_s.superspawndria.components.events.PlayerInteractBook;
import org.me.leo_s.superspawndria.components.events.PlayerJoinedServer;
import org.me.leo_s.superspawndria.components.events.SpawnCreatures;
import org.me.leo_s.superspawndria.components.extensions.PlaceHolderAPIExten;
import org.me.leo_s.superspawndria.components.files.Config;
import org.me.leo_s.superspawndria.components.files.Data;
import org.me.leo_s.superspawndria.components.files.Levels;
import org.me.leo_s.superspawndria.components.files.Messages;
import org.me.leo_s.superspawndria.components.files.Rewards;
import org.me.leo_s.superspawndria.components.files.SkillData;
import org.me.leo_s.superspawndria.components.files.Sources;
import org.me.leo_s.superspawndria.components.files.Values;
import org.me.leo_s.superspawndria.components.skillmanage.gui.ProgressGUI;
import org.me.leo_s.superspawndria.components.skillmanage.gui.SkillsGUI;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillManager;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillPlayer;
import org.me.leo_s.superspawndria.components.skillmanage.skills.Skill;
import org.me.leo_s.superspawndria.components.tasks.TaskArmorStands;

public final class SuperSpawndria extends JavaPlugin {

    /**
     * Subcommands dispatched by the superspawndria executor, filled once in onEnable.
     */
    public static final List<CommandAbstract> CMD = new ArrayList<>();

    /**
     * Set first thing in onEnable; the NamespacedKey calls below and GENERATE_ARMORSTAND callers
     * depend on it being non-null.
     */
    public static SuperSpawndria INST;

    private static ProgressGUI PROGRESS_GUI;
    private static SkillsGUI SKILLS_GUI;
    private static SkillManager SKILL_MANAGER;
    /**
     * Every known player, filled from the data file at startup and by CREATE_NEW_PLAYER; it is the
     * only source PLAYER_CACHE loads from.
     */
    private static final Map<UUID, SkillPlayer> SKILL_MAP = new ConcurrentHashMap<>();
    /**
     * Plain HashMap handed out by GET_BOSS_BAR_MAP, so callers share and mutate this one instance.
     */
    private static final Map<UUID, BossBar> BOSS_BAR_MAP = new HashMap<>();

    /**
     * A HashSet, so its iteration order is unspecified; the index-based lookups below rely on that
     * order not changing between streams.
     */
    public static final Set<Skill> SKILLS = new HashSet<>();

    /**
     * Every entity type that is spawnable and alive, except PLAYER; List.of makes the result
     * unmodifiable.
     */
    public static final List<EntityType> TYPES_SPAWNER = List.of(
            Arrays.stream(EntityType.values())
                    .filter(entityType -> entityType != EntityType.PLAYER && entityType.isSpawnable() && entityType.isAlive())
                    .toArray(EntityType[]::new)
    );

    /**
     * Holds the same SkillPlayer objects as SKILL_MAP, at most 1000, dropped 5 minutes after a
     * write. After 30 seconds a read triggers a reload via SKILL_MAP::get.
     */
    private static final LoadingCache<UUID, SkillPlayer> PLAYER_CACHE = Caffeine.newBuilder()
            .maximumSize(1000)
            .expireAfterWrite(Duration.ofMinutes(5))
            .refreshAfterWrite(Duration.ofSeconds(30))
            .build(SKILL_MAP::get);

    /**
     * Spawner sets per player, at most 10000 keys, expiring 10 minutes after last access;
     * asMap().get never runs the loader, so ADD_LOCATION_CACHE creates sets itself.
     */
    private static final Cache<UUID, Set<CreatureSpawner>> LOCATION_CACHE = Caffeine.newBuilder()
            .maximumSize(10000)
            .expireAfterAccess(Duration.ofMinutes(10))
            .build(uuid -> ConcurrentHashMap.newKeySet());

    @Override
    public void onEnable() {
        INST = this;

        // Add Credits
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §8--------------------------------");
        // Calling installedPlaceholders also registers the PlaceholderAPI expansion when that
        // plugin is present, not just builds the message.
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §fSuperSpawndria is loading...");
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §fVersion: §a" + this.getDescription().getVersion());
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §fAuthor: §a" + this.getDescription().getAuthors());
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §fIs Premium: §cNo");
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §fDependencies Installed: ");
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §f- §a" + installedPlaceholders());
        Bukkit.getServer().getConsoleSender().sendMessage("§a[SuperSpawndria] §8--------------------------------");

        // Checker
        this.UPDATE_CHECKER();

        // Files
        new Config();
        // Each file object is built before Values.loadValues reads it back through get(), so these
        // must stay ahead of that call.
        new Messages();
        new Data();
        new Levels();

        new Sources();
        new Rewards();
        new SkillData();

        // Configuration
        Values.loadValues(Config.get().getConfig(), Messages.get().getConfig(), Levels.get().getConfig(),
                Rewards.get().getConfig(), Sources.get().getConfig(), SkillData.get().getConfig());

        // Create The Skill Manager
        SKILL_MANAGER = new SkillManager();

        // GUI's
        PROGRESS_GUI = new ProgressGUI(Values.PROGRESS_GUI_NAME, 6);
        // Both GUIs take their titles from Values, so they are created only after loadValues has
        // run.
        SKILLS_GUI = new SkillsGUI(Values.SKILL_GUI_NAME, 5);

        // Load stored players
        this.loadPlayersData();

        // Create Commands
        CMD.add(new CommandReload());
        CMD.add(new CommandKillRadius());
        CMD.add(new CommandGiveSpawner());
        CMD.add(new CommandOpenSkill());
        CMD.add(new CommandAddEXP());
        CMD.add(new CommandRemoveEXP());

        // getCommand returns null when the command is missing from plugin.yml, which would throw
        // here and abort enabling.
        this.getCommand("superspawndria").setExecutor(new CommandExtend());
        this.getCommand("superspawndria").setTabCompleter(new TabCompleterExtend());

        // Create Listeners
        Bukkit.getPluginManager().registerEvents(new SpawnCreatures(), this);
        Bukkit.getPluginManager().registerEvents(new BreakSpawners(), this);

        Bukkit.getPluginManager().registerEvents(new PlayerJoinedServer(), this);
        Bukkit.getPluginManager().registerEvents(new ProgressGUI.ProgressUIListener(), this);
        Bukkit.getPluginManager().registerEvents(new SkillsGUI.SkillUIListener(), this);

        Bukkit.getPluginManager().registerEvents(new PlayerInteractBook(), this);

        // Start Location Cleanup Task
        this.startLocationCleanupTask();

        Bukkit.getConsoleSender().sendMessage(Values.PREFIX + Values.ENABLED_MESSAGE);
    }

    /**
     * Returns a console line describing PlaceholderAPI, registering the expansion as a side effect
     * when the plugin is found.
     */
    private String installedPlaceholders() {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceHolderAPIExten().register();
            return "§aPlaceholderAPI §2(Installed) §f- §e" + Bukkit.getPluginManager().getPlugin("PlaceholderAPI").getDescription().getVersion();
        }
        return "§cPlaceholderAPI §4(Not Installed)";
    }

    /**
     * Rebuilds SKILL_MAP from the players section of the data file; does nothing when that section
     * is absent.
     */
    private void loadPlayersData() {
        FileConfiguration config = Data.get().getConfig();

        // Data Section
        ConfigurationSection playersSection = config.getConfigurationSection("players");
        // A fresh data file has no players section, so startup simply loads nobody.
        if (playersSection == null) return;

        // Only keys shaped like lowercase UUIDs
        List<String> uuids = playersSection.getKeys(false).stream()
                .filter(key -> key.matches("(\\d|[a-f]){8}-(\\d|[a-f]){4}-(\\d|[a-f]){4}-(\\d|[a-f]){4}-(\\d|[a-f]){12}"))
                .toList();

        for (String uuid : uuids) {
            // The regex has already guaranteed the UUID shape, so fromString cannot reject the
            // key; keys with uppercase hex are skipped silently instead.
            UUID id = UUID.fromString(uuid);

            ConfigurationSection playerSection = playersSection.getConfigurationSection(uuid);

            // Load Player Data
            String name = playerSection.getString("name");
            // Missing entries fall back to Bukkit defaults: 0 for level and exp values, false for
            // isMaxLevel, null for name.
            int level = playerSection.getInt("level");
            double exp = playerSection.getDouble("exp");
            double maxExp = playerSection.getDouble("maxExp");
            boolean isMaxLevel = playerSection.getBoolean("isMaxLevel");

            // Create Player
            SkillPlayer skillPlayer = new SkillPlayer(id, name, level, Values.SKILL_MAX_LEVEL, exp, maxExp, isMaxLevel);
            SKILL_MAP.put(id, skillPlayer);

            // The stored maxLevel written by onDisable is not read; the current
            // Values.SKILL_MAX_LEVEL is used instead.
            if (playerSection.contains("skills")) {
                List<String> skills = playerSection.getStringList("skills");
                skillPlayer.addSkills(skills);
            }
        }
    }

    /**
     * Registers a newcomer at level 1 with 0 exp. The exp cap is taken from the first entry of the
     * manager's level list, so that list must not be empty. The entry is saved to disk at once.
     */
    public static void CREATE_NEW_PLAYER(UUID uuid, String name) {
        SkillPlayer skillPlayer = new SkillPlayer(uuid, name, 1, Values.SKILL_MAX_LEVEL, 0, SKILL_MANAGER.getLevels().get(0), false);
        SKILL_MAP.put(uuid, skillPlayer);

        FileConfiguration config = Data.get().getConfig();
        String playerPath = "players." + uuid.toString() + ".";
        config.set(playerPath + "name", name);
        config.set(playerPath + "level", 1);
        config.set(playerPath + "exp", 0);
        config.set(playerPath + "maxExp", SKILL_MANAGER.getLevels().get(0));
        config.set(playerPath + "isMaxLevel", false);

        Data.get().save();
    }

    /**
     * Returns null for a player absent from SKILL_MAP. Otherwise it seeds the cache from the map
     * when the entry is missing or expired and returns the cached object, which is the same
     * instance SKILL_MAP holds.
     */
    public static SkillPlayer GET_PLAYER_CACHE(UUID uuid) {
        if (!SKILL_MAP.containsKey(uuid)) return null;

        if (PLAYER_CACHE.getIfPresent(uuid) == null) {
            PLAYER_CACHE.put(uuid, SKILL_MAP.get(uuid));
        }

        return PLAYER_CACHE.getIfPresent(uuid);
    }

    /**
     * Returns false when no set exists for the player. Otherwise it checks only the spawner's
     * marker key in its persistent data, not whether the spawner is in the player's set.
     */
    public static boolean CONTAINS_LOCATION_CACHE(UUID uuid, CreatureSpawner block) {
        if (LOCATION_CACHE.asMap().get(uuid) == null) return false;

        return block != null && block.getPersistentDataContainer()
                .has(new NamespacedKey(INST, "already_break_and_place"), PersistentDataType.STRING);
    }

    /**
     * Creates the player's set on first use, then adds the spawner; a set can hold the same
     * spawner more than once only if the CreatureSpawner objects differ in equality.
     */
    public static void ADD_LOCATION_CACHE(UUID uuid, CreatureSpawner block) {
        if (LOCATION_CACHE.asMap().get(uuid) == null) {
            LOCATION_CACHE.put(uuid, ConcurrentHashMap.newKeySet());
        }

        LOCATION_CACHE.asMap().get(uuid).add(block);
    }

    private void startLocationCleanupTask() {
        // Runs on the main thread every 2400 ticks (120 seconds at 20 ticks per second), starting
        // immediately. It strips the marker key from every recorded spawner and pushes the change
        // with update(), then empties the set. The UUID keys stay in the cache with empty sets.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (UUID uuid : LOCATION_CACHE.asMap().keySet()) {
                Set<CreatureSpawner> blocks = LOCATION_CACHE.asMap().get(uuid);
                if (blocks == null) continue;

                blocks.forEach(block -> {
                    if (block == null) return;

                    block.getPersistentDataContainer().remove(new NamespacedKey(INST, "already_break_and_place"));

                    block.update();
                });

                blocks.clear();
            }
            // This console line is sent on every run, including runs that found nothing to clear.
            Bukkit.getConsoleSender().sendMessage("§a[SuperSpawndria] §2All registered cache has been successfully cleared!");
        }, 0L, 2400L);
    }

    /**
     * Stops the armor stand tasks, persists every player, then drops all in-memory state.
     */
    @Override
    public void onDisable() {
        // Iterates a copy, so the loop is unaffected if delete changes the RUNNABLE map.
        for (TaskArmorStands task : new ArrayList<>(SpawnCreatures.RUNNABLE.values())) task.delete();

        for (SkillPlayer skillPlayer : SKILL_MAP.values()) {
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".name", skillPlayer.getName());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".level", skillPlayer.getLevel());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".exp", skillPlayer.getExp());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".maxExp", skillPlayer.getMaxExp());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".maxLevel", skillPlayer.getMaxLevel());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".isMaxLevel", skillPlayer.isReachedMaxLevel());
            Data.get().getConfig().set("players." + skillPlayer.getUuid() + ".skills", skillPlayer.getSkillsName());
            // Save is called once per player, so each iteration rewrites the whole data file.
            Data.get().save();
        }

        SKILL_MAP.clear();
        BOSS_BAR_MAP.clear();

        try {
            // Guarded by estimatedSize, so empty caches are skipped; any failure is printed rather
            // than allowed to interrupt shutdown.
            if (PLAYER_CACHE.estimatedSize() > 0) PLAYER_CACHE.invalidateAll();
            if (LOCATION_CACHE.estimatedSize() > 0) LOCATION_CACHE.invalidateAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spawns an invisible, small, gravity-free labeled stand one block below the given point.
     * Location.subtract modifies the caller's Location, so a point at y 65 is left at y 64
     * afterwards.
     */
    public static ArmorStand GENERATE_ARMORSTAND(Location location, String text) {
        ArmorStand armorStand = location.getWorld().spawn(location.subtract(0, 1, 0), ArmorStand.class);

        armorStand.setCustomName(text);
        armorStand.setCustomNameVisible(true);

        armorStand.setGravity(false);
        armorStand.setInvulnerable(true);
        armorStand.setMarker(false);
        armorStand.setInvisible(true);
        armorStand.setSilent(true);
        armorStand.setRemoveWhenFarAway(false);
        armorStand.setCanPickupItems(false);
        armorStand.setCollidable(false);
        armorStand.setSmall(true);

        return armorStand;
    }

    /**
     * Floors x, y and z to the block and centers only x and z. For example, (10.7, 64.2, -3.4)
     * becomes (10.5, 64, -3.5).
     */
    public static Location CALCULATE_CENTER_BLOCK(Location location) {
        return new Location(
                location.getWorld(),
                location.getBlockX() + 0.5,
                location.getBlockY(),
                location.getBlockZ() + 0.5
        );
    }

    /**
     * Turns an enum-style name into title case, so ZOMBIE_VILLAGER becomes Zombie Villager. A
     * leading or doubled underscore yields an empty piece, and substring(0, 1) then throws.
     */
    public static String translate(String s) {
        String[] split = s.split("_");
        StringBuilder builder = new StringBuilder();
        for (String str : split) builder.append(str.substring(0, 1).toUpperCase())
                .append(str.substring(1).toLowerCase())
                .append(" ");

        return builder.toString().trim();
    }

    public static ProgressGUI GET_PROGRESS_GUI() { return PROGRESS_GUI; }
    public static SkillsGUI GET_SKILLS_GUI() { return SKILLS_GUI; }

    public static SkillManager GET_SKILL_MANAGER() { return SKILL_MANAGER; }

    public static Map<UUID, BossBar> GET_BOSS_BAR_MAP() { return BOSS_BAR_MAP; }

    /**
     * Runs synchronously during onEnable, so with 1250 ms for both connect and read it can delay
     * startup by roughly two and a half seconds.
     */
    public void UPDATE_CHECKER() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=108623").openConnection();
            connection.setConnectTimeout(1250);
            connection.setReadTimeout(1250);

            String version;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                version = reader.readLine();
            }

            // Exact string comparison with the first response line, so any difference, whether
            // newer or older, prints the update notice.
            if (!this.getDescription().getVersion().equals(version)) {
                Bukkit.getConsoleSender().sendMessage("§a[SuperSpawndria] §fA new update is available: §a" + version);
                Bukkit.getConsoleSender().sendMessage("§a[SuperSpawndria] §fDownload it here: §ahttps://www.spigotmc.org/resources/108623/");
            }
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§a[SuperSpawndria] §fFailed to check for updates.");
        }
    }

    /**
     * Call this before GET_SOURCE_EXP, which unboxes the stored value and would throw for an
     * unknown source.
     */
    public static boolean CONTAINS_SOURCE(String source) {
        return Values.EXP_ENTITIES_SOURCE.containsKey(source);
    }

    public static double GET_SOURCE_EXP(String source) {
        return Values.EXP_ENTITIES_SOURCE.get(source).doubleValue();
    }

    /**
     * Linear scan returning the first skill whose name matches exactly, or null when none does.
     */
    public static Skill GET_SKILL(String name) { return SKILLS.stream().filter(skill -> skill.getName().equals(name)).findFirst().orElse(null); }

    /**
     * Returns an unmodifiable snapshot in the set's iteration order.
     */
    public static List<Skill> GET_SKILLS() { return SKILLS.stream().toList(); }

    /**
     * Returns null for an out-of-range index, an empty string when the player lacks the skill, and
     * otherwise its display name. The player must exist in SKILL_MAP, because a null from
     * GET_PLAYER_CACHE would throw.
     */
    public static String GET_SKILLS_FORMATTED(int index, UUID uuid) {
        if (index >= 0 && index < SKILLS.size()) {
            // Names and display names come from two separate streams over the same unchanged set,
            // so position index refers to the same skill in both.
            if (GET_PLAYER_CACHE(uuid).hasSkill(SKILLS.stream().map(Skill::getName).toList().get(index))) {
                return SKILLS.stream().map(Skill::getDisplayName).toList().get(index);
            } else return "";
        } else return null;
    }

    /**
     * Exposes the static skill manager through its hook interface, even though this is an instance
     * method.
     */
    public ISkillManagerHook GET_API() { return SKILL_MANAGER; }

}
