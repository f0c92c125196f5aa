/*
 * Gives a named online player a spawner item for an entity type listed in
 * SuperSpawndria.TYPES_SPAWNER. It checks the target first, then matches the type name
 * case-insensitively. An ItemBuilder then composes the display name, lore, hidden flags, spawn egg
 * type and a "spawner" persistent tag before the item goes into the target's inventory.
 */
package org.me.leo_s.superspawndria.components.command.commands;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.builders.ItemBuilder;
import org.me.leo_s.superspawndria.components.command.CommandAbstract;
import org.me.leo_s.superspawndria.components.files.Values;

public class CommandGiveSpawner extends CommandAbstract {
    public CommandGiveSpawner() {
        super("give", "superstack.admin", new String[]{"give", "<spawner>", "<player>"}, new String[]{"player", "console"});
    }

    @Override
    public void perform(Player player, String[] args) {
        // Arguments are give, spawner, player, and the three usage tokens make CommandExtend
        // require at least three, so args[2] exists.
        Player target = Bukkit.getPlayer(args[2]);
        if(target == null){
            // requireNonNullElseGet replies to the console sender when no player issued the
            // command.
            Objects.requireNonNullElseGet(player, Bukkit::getConsoleSender).sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
            return;
        } else if (!target.isOnline()) {
            Objects.requireNonNullElseGet(player, Bukkit::getConsoleSender).sendMessage(Values.PREFIX + Values.INVALID_PLAYER);
            return;
        }

        // This anyMatch guarantees the findFirst below finds a value, so spawner is non-null when
        // translate is called.
        if(SuperSpawndria.TYPES_SPAWNER.stream().anyMatch(entityType -> entityType.name().equalsIgnoreCase(args[1]))) {
            EntityType spawner = SuperSpawndria.TYPES_SPAWNER.stream()
                    .filter(entityType -> entityType.name().equalsIgnoreCase(args[1]))
                    .findFirst()
                    .orElse(null);

            // The translated name fills %mob% in the item name and in every lore line.
            String name = SuperSpawndria.translate(spawner.name());

            ItemBuilder builder = new ItemBuilder(Material.SPAWNER)
                    .setName(Values.NAME_SPAWNER_ITEM.replace("%mob%", name))
                    .setLore(Values.LORE_SPAWNER_ITEM.stream().map(s -> s.replace("%mob%", name)).toList())
                    .addFlag(ItemFlag.HIDE_ATTRIBUTES,
                            ItemFlag.HIDE_ENCHANTS,
                            ItemFlag.HIDE_UNBREAKABLE,
                            ItemFlag.HIDE_PLACED_ON)
                    .setSpawnEgg(spawner)
                    .setPersistentData("spawner", spawner.name());
            // Only the target is notified, and the message echoes args[1] as typed rather than the
            // enum's own name.
            target.sendMessage(Values.PREFIX + Values.SPAWNER_GIVEN.replace("%spawner%", args[1]));
            // Items that do not fit are dropped at the target's feet.
            target.getInventory().addItem(builder.build()).values()
                    .forEach(item -> target.getWorld().dropItemNaturally(target.getLocation(), item));
        }else{
            // Reached when the name matches no entry in TYPES_SPAWNER.
            Objects.requireNonNullElseGet(player, Bukkit::getConsoleSender).sendMessage(Values.PREFIX + Values.INVALID_SPAWNER);
        }
    }
}
