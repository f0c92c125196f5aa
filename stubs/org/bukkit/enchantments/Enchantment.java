// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.enchantments;

import java.util.List;

import org.bukkit.NamespacedKey;

public final class Enchantment {
    public static final Enchantment SILK_TOUCH = new Enchantment(NamespacedKey.minecraft("silk_touch"));
    public static final Enchantment EFFICIENCY = new Enchantment(NamespacedKey.minecraft("efficiency"));
    private static final List<Enchantment> VALUES = List.of(SILK_TOUCH, EFFICIENCY);

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /**
     * Null for an unknown key.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return VALUES.stream().filter(enchantment -> enchantment.key.equals(key)).findFirst().orElse(null);
    }
}
