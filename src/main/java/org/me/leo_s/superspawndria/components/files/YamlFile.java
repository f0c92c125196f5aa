package org.me.leo_s.superspawndria.components.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.me.leo_s.superspawndria.SuperSpawndria;

/**
 * One YAML file of the data folder. On first start it is copied from the plugin's resources.
 */
public abstract class YamlFile {
    private final File file;
    private YamlConfiguration config;

    protected YamlFile(String name) {
        this.file = new File(SuperSpawndria.INST.getDataFolder(), name);
        if (!file.exists()) SuperSpawndria.INST.saveResource(name, false);
        reload();
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage("§c[SuperSpawndria] §fCould not save " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Reads the file again, so edits made on disk are in force.
     */
    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
