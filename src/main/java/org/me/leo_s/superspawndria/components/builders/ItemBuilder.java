package org.me.leo_s.superspawndria.components.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.me.leo_s.superspawndria.SuperSpawndria;

/**
 * Keeps the parts of an item and builds a new, equal ItemStack from them on every build() call.
 */
public class ItemBuilder {
    private Material material;
    private String name;
    private List<String> lore = new ArrayList<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private EntityType spawnEgg;
    private final Map<String, String> persistentData = new LinkedHashMap<>();
    private Player skullOwner;

    public ItemBuilder(Material material) {
        this.material = material;
    }

    public ItemBuilder setMaterial(Material material) {
        this.material = material;
        return this;
    }

    public ItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The builder keeps its own copy, so later edits of the given list do not reach it.
     */
    public ItemBuilder setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
        return this;
    }

    /**
     * The lore becomes the lists one after another; a null list is skipped.
     */
    @SafeVarargs
    public final ItemBuilder setLores(List<String>... lores) {
        List<String> lore = new ArrayList<>();
        for (List<String> list : lores) {
            if (list != null) lore.addAll(list);
        }
        this.lore = lore;
        return this;
    }

    public List<String> getLores() {
        return lore;
    }

    public ItemBuilder addFlag(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
        return this;
    }

    /**
     * On a SPAWNER item this sets the mob its spawner state spawns.
     */
    public ItemBuilder setSpawnEgg(EntityType type) {
        this.spawnEgg = type;
        return this;
    }

    /**
     * Stored as a STRING under this plugin's namespace.
     */
    public ItemBuilder setPersistentData(String key, String value) {
        this.persistentData.put(key, value);
        return this;
    }

    public ItemBuilder setSkullOwner(Player player) {
        this.skullOwner = player;
        return this;
    }

    public ItemStack build() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // AIR has no meta.
        if (meta == null) return item;

        if (name != null) meta.setDisplayName(name);
        meta.setLore(new ArrayList<>(lore));
        meta.addItemFlags(flags.toArray(new ItemFlag[0]));
        if (spawnEgg != null && meta instanceof BlockStateMeta stateMeta
                && stateMeta.getBlockState() instanceof CreatureSpawner spawner) {
            spawner.setSpawnedType(spawnEgg);
            stateMeta.setBlockState(spawner);
        }
        persistentData.forEach((key, value) -> meta.getPersistentDataContainer()
                .set(new NamespacedKey(SuperSpawndria.INST, key), PersistentDataType.STRING, value));
        if (skullOwner != null && meta instanceof SkullMeta skullMeta) skullMeta.setOwningPlayer(skullOwner);

        item.setItemMeta(meta);
        return item;
    }
}
