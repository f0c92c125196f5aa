// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Keeps the plugin's description, data folder and plugin.yml commands, which init fills in before
 * enabling.
 */
public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean enabled;

    /**
     * Host side: gives the plugin its description, data folder and commands.
     */
    @SuppressWarnings("unchecked")
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand(name, this);
            Map<String, Object> settings = values == null ? Map.of() : values;
            if (settings.get("usage") != null) command.setUsage(String.valueOf(settings.get("usage")));
            if (settings.get("aliases") instanceof List<?> aliases) command.setAliases((List<String>) aliases);
            commands.put(name, command);
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Host side: calls onEnable or onDisable.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    /**
     * Null when plugin.yml does not name the command.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Host side: the commands from plugin.yml.
     */
    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /**
     * Copies a resource of the plugin into its data folder.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // This stub skips an existing file silently, while Bukkit logs a warning that the file
        // already exists.
        if (out.exists() && !replace) return;
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // This stub throws on a copy failure, while Bukkit logs it as a severe message.
            throw new IllegalStateException("Could not save " + out, e);
        }
    }
}
