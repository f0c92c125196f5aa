/*
 * Turns a spawner broken by a player into a tagged spawner item, and applies that item's mob type
 * again when it is placed. A break that passes the configured gate first removes any hologram task
 * at the block. It then messages the player, can play a sound, run commands and show a hologram,
 * gives the item and awards skill experience. After that, executeSkills rolls the player's skill
 * effects. onPlaceSpawners reads the item's tags back, sets the block's mob type and records
 * spawners that came from a break in a per-player location cache, which the break handler checks
 * before granting experience.
 */
package org.me.leo_s.superspawndria.components.events;

import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;
import org.me.leo_s.superspawndria.components.files.Values;
import org.me.leo_s.superspawndria.components.skillmanage.skill.SkillPlayer;
import org.me.leo_s.superspawndria.components.skillmanage.skills.Skill;
import org.me.leo_s.superspawndria.components.tasks.TaskArmorStands;

import static org.me.leo_s.superspawndria.SuperSpawndria.ADD_LOCATION_CACHE;
import static org.me.leo_s.superspawndria.SuperSpawndria.CALCULATE_CENTER_BLOCK;
import static org.me.leo_s.superspawndria.SuperSpawndria.CONTAINS_LOCATION_CACHE;
import static org.me.leo_s.superspawndria.SuperSpawndria.CONTAINS_SOURCE;
import static org.me.leo_s.superspawndria.SuperSpawndria.GENERATE_ARMORSTAND;
import static org.me.leo_s.superspawndria.SuperSpawndria.GET_PLAYER_CACHE;
import static org.me.leo_s.superspawndria.SuperSpawndria.GET_SKILL;
import static org.me.leo_s.superspawndria.SuperSpawndria.GET_SKILL_MANAGER;
import static org.me.leo_s.superspawndria.SuperSpawndria.GET_SOURCE_EXP;
import static org.me.leo_s.superspawndria.SuperSpawndria.INST;
import static org.me.leo_s.superspawndria.SuperSpawndria.SKILLS;
import static org.me.leo_s.superspawndria.SuperSpawndria.TYPES_SPAWNER;
import static org.me.leo_s.superspawndria.SuperSpawndria.translate;
import static org.me.leo_s.superspawndria.components.files.Values.BREAK_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.ENABLED_HOLOGRAM_BREAK_SPAWNERS;
import static org.me.leo_s.superspawndria.components.files.Values.LINE_1_BREAK_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.LINE_2_BREAK_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.LORE_SPAWNER_ITEM;
import static org.me.leo_s.superspawndria.components.files.Values.NAME_SPAWNER_ITEM;
import static org.me.leo_s.superspawndria.components.files.Values.PLACE_SPAWNER;
import static org.me.leo_s.superspawndria.components.files.Values.PREFIX;
import static org.me.leo_s.superspawndria.components.tasks.TaskArmorStands.GET_TASK_BY_LOCATION;

public class BreakSpawners implements Listener {

    /**
     * Skips breaks that are already cancelled and never cancels the event itself, so the block
     * still breaks and the item is handed out alongside it.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreakSpawners(BlockBreakEvent e) {
        Player p = e.getPlayer();
        Block b = e.getBlock();

        // SETTINGS_TYPE chooses the gate. ENCHANTMENT needs a pickaxe in the main hand carrying
        // the configured enchantment, PERMISSION needs the configured permission, and NONE needs
        // nothing more. Each case also needs a block whose type name contains SPAWNER; any other
        // setting logs a console warning on every break and stops.
        switch (Values.SETTINGS_TYPE) {
            case "ENCHANTMENT" -> {
                ItemStack item = p.getInventory().getItemInMainHand();
                // Matching on the type name accepts every pickaxe material, e.g. both
                // WOODEN_PICKAXE and NETHERITE_PICKAXE.
                if (!item.getType().toString().contains("PICKAXE")) return;
                Set<Enchantment> enchants = item.getEnchantments().keySet();

                try {
                    // The configured value is looked up as a key in the minecraft namespace, so a
                    // value such as sharpness is read as minecraft:sharpness.
                    if (!enchants.contains(Enchantment.getByKey(NamespacedKey.minecraft(Values.SETTINGS_ENCHANT_VALUE)))) return;
                } catch (NullPointerException ex) {
                    // A NullPointerException while resolving the configured enchantment is only
                    // reported here, and the break goes on without any of the handling below.
                    Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cThe enchantment of the config.yml is invalid!");
                    Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cEnchantments available: §fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/enchantments/Enchantment.html");
                    return;
                }

                if (!b.getType().toString().contains("SPAWNER")) return;
            }
            case "PERMISSION" -> {
                if (!p.hasPermission(Values.SETTINGS_PERMISSION_VALUE)) return;
                if (!b.getType().toString().contains("SPAWNER")) return;
            }
            case "NONE" -> {
                if (!b.getType().toString().contains("SPAWNER")) return;
            }
            default -> {
                Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cThe type of the config.yml is invalid!");
                Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cPlease, change the type to 'ENCHANTMENT', 'PERMISSION' or 'NONE'.");
                return;
            }
        }

        // Calls delete() on the task registered for this block's location, if one exists; the
        // lookup runs twice, once to test and once to fetch.
        if (GET_TASK_BY_LOCATION(b.getLocation()) != null)
            GET_TASK_BY_LOCATION(b.getLocation()).delete();

        // The gates above only let blocks through whose type name contains SPAWNER; other spawner
        // kinds than the creature spawner are left alone.
        if (!(b.getState() instanceof CreatureSpawner spawner)) return;

        // Display form of the spawned type, reused for the message, the item name and lore, and
        // any bonus spawner.
        final String name = translate(spawner.getSpawnedType().toString());

        p.sendMessage(PREFIX + BREAK_SPAWNER.replace("%mob%", name));

        try {
            // A type of NONE turns the sound off. Any other value must name a Sound constant;
            // otherwise Sound.valueOf throws, the console warning is sent and the rest of the
            // handler still runs.
            if (!Objects.equals(Values.SETTINGS_SOUND_BREAK_SPAWNER_TYPE, "NONE"))
                p.playSound(p.getLocation(), Sound.valueOf(Values.SETTINGS_SOUND_BREAK_SPAWNER_TYPE), Values.SETTINGS_SOUND_BREAK_SPAWNER_VOLUME, Values.SETTINGS_SOUND_BREAK_SPAWNER_PITCH);
        } catch (IllegalArgumentException ex) {
            Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cThe sound of the config.yml is invalid!");
            Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cSounds available: §fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
        }

        // Each configured command has %player% replaced by the breaker's name. PLAYER runs the
        // commands as the player, under the player's own permissions, while CONSOLE dispatches
        // them as the console.
        if (!Objects.equals(Values.SETTINGS_COMMAND_BREAK_SPAWNER_TYPE, "NONE"))
            switch (Values.SETTINGS_COMMAND_BREAK_SPAWNER_TYPE) {
                case "PLAYER" -> {
                    for (String command : Values.SETTINGS_COMMAND_BREAK_SPAWNER_COMMANDS)
                        p.performCommand(command.replace("%player%", p.getName()));
                }
                case "CONSOLE" -> {
                    for (String command : Values.SETTINGS_COMMAND_BREAK_SPAWNER_COMMANDS)
                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("%player%", p.getName()));
                }
                default -> {
                    Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cThe type of the commands of the config.yml is invalid!");
                    Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cPlease, change the type to 'PLAYER' or 'CONSOLE'.");
                }
            }

        // When holograms are on, the new task is stored in SpawnCreatures.RUNNABLE under its task
        // id.
        if (ENABLED_HOLOGRAM_BREAK_SPAWNERS) {
            // Location.add, and the subtract in GENERATE_ARMORSTAND, change the location itself,
            // so the two stands end up 0.8 and 0.4 above the spawner's base, at its centre.
            Location locationSpawner = CALCULATE_CENTER_BLOCK(b.getRelative(BlockFace.UP).getLocation());
            ArmorStand as = GENERATE_ARMORSTAND(locationSpawner.add(0, 0.8, 0), LINE_1_BREAK_SPAWNER);
            ArmorStand asCount = GENERATE_ARMORSTAND(locationSpawner.add(0, 0.6, 0), LINE_2_BREAK_SPAWNER);
            TaskArmorStands task = new TaskArmorStands(as, asCount);
            SpawnCreatures.RUNNABLE.put(task.getTaskId(), task);
        }

        // The item stores the mob type under spawner as the enum name, which onPlaceSpawners
        // passes to EntityType.valueOf, and marks itself with already_break. executeSkills builds
        // the same item for bonus spawners, so the two builders must stay in step.
        ItemBuilder builder = new ItemBuilder(Material.SPAWNER)
                .setName(NAME_SPAWNER_ITEM
                        .replace("%mob%", name))
                .setLore(LORE_SPAWNER_ITEM
                        .stream()
                        .map(s -> s.replace("%mob%", name))
                        .toList())
                .addFlag(
                        ItemFlag.HIDE_ATTRIBUTES,
                        ItemFlag.HIDE_ENCHANTS,
                        ItemFlag.HIDE_UNBREAKABLE,
                        ItemFlag.HIDE_PLACED_ON
                )
                .setSpawnEgg(spawner.getSpawnedType())
                .setPersistentData("spawner", spawner.getSpawnedType()
                        .toString())
                .setPersistentData("already_break", "true");

        // addItem returns the stacks that did not fit; they are dropped at the player's feet, so a
        // full inventory still yields the item.
        p.getInventory().addItem(builder.build()).values()
                .forEach(item -> p.getWorld().dropItemNaturally(p.getLocation(), item));

        String mobType = spawner.getSpawnedType().toString();

        // Expects a cache entry for the player; PlayerJoinedServer creates one on join when none
        // exists.
        SkillPlayer playerCache = GET_PLAYER_CACHE(p.getUniqueId());
        boolean locationCacheContains = CONTAINS_LOCATION_CACHE(p.getUniqueId(), spawner);

        // Spawners that were already broken and placed again by this player give no experience
        if (!locationCacheContains) {
            // Experience comes from the source configured for the mob type, or from DEFAULT when
            // the type has none. The double-exp factor and the skill effects apply only when
            // hasSkill() is true.
            if (playerCache.hasSkill()) {
                if (playerCache.hasSkill("double-exp")) {
                    Skill skill = GET_SKILL("double-exp");
                    // The spawner's exp is multiplied by this factor. For example, level 3 with a
                    // skill bonus of 0.5 gives 1 + 3 * 0.5 = 2.5, so 10 exp become 25.
                    double bonus = (1 + (playerCache.getLevel() * skill.getBonus()));

                    GET_SKILL_MANAGER().addExp(p, (!CONTAINS_SOURCE(mobType) ? GET_SOURCE_EXP("DEFAULT") : GET_SOURCE_EXP(mobType)) * bonus, true);
                } else {
                    GET_SKILL_MANAGER().addExp(p, !CONTAINS_SOURCE(mobType) ? GET_SOURCE_EXP("DEFAULT") : GET_SOURCE_EXP(mobType), false);
                }

                // Skill effects run only on the path that grants experience, so a re-broken
                // spawner triggers none of them either.
                executeSkills(playerCache, name, spawner.getSpawnedType(), b.getLocation());
            } else {
                GET_SKILL_MANAGER().addExp(p, !CONTAINS_SOURCE(mobType) ? GET_SOURCE_EXP("DEFAULT") : GET_SOURCE_EXP(mobType), false);
            }
        }
    }

    /**
     * Runs every skill in SKILLS that the player owns, using bonus as a percent chance against
     * nextInt(100), which yields 0 to 99. A bonus of 1 wins on rolls 0 and 1 (2 in 100), a bonus
     * of 2.5 wins on rolls 0 to 2 (3 in 100), and 99 or more always wins. Skill names other than
     * random-mob and bonus-spawner do nothing here.
     */
    private void executeSkills(SkillPlayer p, String name, EntityType type, Location location) {
        SKILLS.forEach(skill -> {
            if (!p.hasSkill(skill.getName())) return;

            double bonus = (1 + (p.getLevel() * skill.getBonus()));

            switch (skill.getName()) {
                case "random-mob" -> {
                    if (bonus >= (new Random()).nextInt(100)) {
                        // Picks a uniformly random entry, so TYPES_SPAWNER must not be empty. Each
                        // entry must be a living type, because the spawned entity is cast to
                        // LivingEntity; the mob appears at the broken spawner's block location.
                        EntityType randomType = TYPES_SPAWNER.get((int) (Math.random() * TYPES_SPAWNER.size()));
                        LivingEntity entity = (LivingEntity) location.getWorld().spawnEntity(location, randomType);

                        entity.setCustomName(Values.SKILLS_OPTION_MOB_NAME);
                        entity.setCustomNameVisible(true);
                    }
                }
                case "bonus-spawner" -> {
                    if (bonus >= (new Random()).nextInt(100)) {
                        ItemBuilder bonusBuilder = new ItemBuilder(Material.SPAWNER)
                                .setName(NAME_SPAWNER_ITEM
                                        .replace("%mob%", name))
                                .setLore(LORE_SPAWNER_ITEM
                                        .stream()
                                        .map(s -> s.replace("%mob%", name))
                                        .toList())
                                .addFlag(
                                        ItemFlag.HIDE_ATTRIBUTES,
                                        ItemFlag.HIDE_ENCHANTS,
                                        ItemFlag.HIDE_UNBREAKABLE,
                                        ItemFlag.HIDE_PLACED_ON
                                )
                                .setSpawnEgg(type)
                                .setPersistentData("spawner", type.name())
                                .setPersistentData("already_break", "true");

                        // Looks the player up again by the cache entry's UUID; stacks that do not
                        // fit are dropped, as with the main item.
                        Player player = Bukkit.getPlayer(p.getUuid());
                        player.getInventory().addItem(bonusBuilder.build()).values()
                                .forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
                    }
                }
            }
        });
    }

    /**
     * Without ignoreCancelled, this handler also runs for placements that are already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlaceSpawners(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        Block b = e.getBlock();

        ItemStack item = e.getItemInHand();

        // The placed item's type name has to contain SPAWNER.
        if (!item.getType().toString().contains("SPAWNER")) return;

        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();

        // Only items carrying the spawner entry written on break get past this point; other
        // spawner items are left to the game.
        if (!container.has(new NamespacedKey(INST, "spawner"), PersistentDataType.STRING)) return;

        // The block state is a snapshot, so the changes below reach the world only through
        // update().
        CreatureSpawner spawner = (CreatureSpawner) b.getState();

        String type = container.get(new NamespacedKey(INST, "spawner"), PersistentDataType.STRING);

        p.sendMessage(PREFIX + PLACE_SPAWNER.replace("%mob%", translate(type)));

        try {
            if (!Objects.equals(Values.SETTINGS_SOUND_PLACE_SPAWNER_TYPE, "NONE"))
                p.playSound(p.getLocation(), Sound.valueOf(Values.SETTINGS_SOUND_PLACE_SPAWNER_TYPE), Values.SETTINGS_SOUND_PLACE_SPAWNER_VOLUME, Values.SETTINGS_SOUND_PLACE_SPAWNER_PITCH);
        } catch (IllegalArgumentException ex) {
            Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cThe sound of the config.yml is invalid!");
            Bukkit.getServer().getConsoleSender().sendMessage(PREFIX+"§cSounds available: §fhttps://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
        }

        // EntityType.valueOf throws IllegalArgumentException when the stored name is not an enum
        // constant, which ends the handler before any update().
        spawner.setSpawnedType(EntityType.valueOf(type));

        // A spawner placed from a broken-spawner item is tagged on the block and added to this
        // player's location cache, which the break handler checks before granting experience.
        if (container.has(new NamespacedKey(INST, "already_break"), PersistentDataType.STRING)) {

            spawner.getPersistentDataContainer().set(new NamespacedKey(INST, "already_break_and_place"), PersistentDataType.STRING, "true");
            spawner.update();

            ADD_LOCATION_CACHE(p.getUniqueId(), spawner);
        }

        // Applies the spawned type on both paths; on the already_break path it follows the earlier
        // update() that stored the tag.
        spawner.update();
    }
}
