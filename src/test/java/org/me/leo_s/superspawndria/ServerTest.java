/*
 * Gives each test a fresh server in its own temporary folder, with PlaceholderAPI enabled before
 * the plugin and Steve already joined. The helpers edit files in the data folder, run console
 * commands, read the last message, resolve placeholders, read data.yml from disk, place spawner
 * blocks and count entities and items.
 */
package org.me.leo_s.superspawndria;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Starts the stand-in server with PlaceholderAPI and the plugin from its plugin.yml, Steve joined.
 */
abstract class ServerTest {
    /**
     * JUnit makes a new folder for each test, so files never carry over between tests; restart()
     * keeps the folder.
     */
    @TempDir
    Path folder;
    Host host;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        host = new Host(folder.toFile());
        // PlaceholderAPI is enabled first so the plugin finds it when it is enabled.
        host.enable(host.load(new org.bukkit.plugin.PluginDescriptionFile(new StringReader(
                "name: PlaceholderAPI\nversion: 2.11.6\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin"))));
        host.enable(host.load("plugin.yml"));
        steve = host.join("Steve");
    }

    @AfterEach
    void stop() {
        host.disableAll();
    }

    /**
     * Stopping and starting on the same folder makes the plugin read whatever was written to disk.
     */
    void restart() throws Exception {
        stop();
        start();
    }

    Path file(String name) {
        return folder.resolve("SuperSpawndria").resolve(name);
    }

    /**
     * Edits a file of the data folder without reloading.
     */
    void write(String name, String from, String to) throws IOException {
        String text = Files.readString(file(name));
        // Fails at once if the expected default text is missing, so a changed default file cannot
        // let a test pass without the edit.
        assertTrue(text.contains(from), from);
        // replace changes every occurrence, not just the first.
        Files.writeString(file(name), text.replace(from, to));
    }

    /**
     * Edits a file of the data folder and reloads, as an admin would.
     */
    void edit(String name, String from, String to) throws IOException {
        write(name, from, to);
        console("superspawndria reload");
    }

    void console(String line) {
        host.dispatchCommand(host.console, line);
    }

    static String last(List<String> messages) {
        // An empty list gives "", so assertions fail on content instead of throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    String consoleLast() {
        return last(host.console.messages);
    }

    static String papi(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }

    YamlConfiguration data() {
        // Reads the file as saved on disk, not the plugin's in-memory copy.
        return YamlConfiguration.loadConfiguration(file("data.yml").toFile());
    }

    Block spawner(int x, int y, int z, EntityType type) {
        Block block = host.world.getBlockAt(x, y, z);
        block.setType(Material.SPAWNER);
        CreatureSpawner state = (CreatureSpawner) block.getState();
        state.setSpawnedType(type);
        // Without update() the spawned type is not written back to the block.
        state.update();
        return block;
    }

    List<Entity> entities(EntityType type) {
        return host.world.getEntities().stream().filter(entity -> entity.getType() == type).toList();
    }

    static int count(Player player, Material type) {
        int amount = 0;
        // Empty slots are skipped and the amounts of all matching stacks are summed.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type) amount += item.getAmount();
        }
        return amount;
    }
}
