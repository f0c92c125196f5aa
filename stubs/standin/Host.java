// Stand-in server host (the Bukkit server is not served by any registry here): loads plugins, runs commands, events and ticks.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: one world, the players, the plugins with their commands and listeners, and the
 * scheduler. Calling its methods does what the real server does when a player acts.
 */
public class Host implements Server, PluginManager {
    private static final Map<String, String> PERMISSION_DEFAULTS = new HashMap<>();
    /**
     * When true, all that the console and players receive is printed.
     */
    public static boolean echo;

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
    }

    public final Console console = new Console();
    public final Scheduler scheduler = new Scheduler();
    public final World world = new World("world");
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Host(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        PERMISSION_DEFAULTS.clear();
        Bukkit.setServer(this);
    }

    public static void show(String who, String text) {
        if (echo) System.out.println("[" + who + "] " + text);
    }

    public static String permissionDefault(String permission) {
        return PERMISSION_DEFAULTS.getOrDefault(permission, "op");
    }

    /**
     * Loads a plugin from a plugin.yml on the classpath.
     */
    public JavaPlugin load(String pluginYml) throws Exception {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream(pluginYml), pluginYml), StandardCharsets.UTF_8)) {
            return load(new PluginDescriptionFile(reader));
        }
    }

    public JavaPlugin load(PluginDescriptionFile description) throws Exception {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        PERMISSION_DEFAULTS.putAll(description.getPermissionDefaults());
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void enable(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Disables every plugin, last loaded first, with its tasks and listeners.
     */
    public void disableAll() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).setEnabled(false);
            scheduler.cancelTasks(list.get(i));
            int index = i;
            handlers.removeIf(handler -> handler.plugin() == list.get(index));
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                handlers.add(new Handler(plugin, listener, method, annotation));
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /**
     * Calls the handlers from LOWEST to MONITOR; a handler that throws is reported and the rest still run.
     */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + handler.plugin().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(String name) {
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            for (PluginCommand command : plugin.getCommands().values()) {
                if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase())) return command;
            }
        }
        return null;
    }

    /**
     * Runs a command line (without or with its slash) for the sender, as typed in chat or the
     * console; the server's own "say" broadcasts to everyone.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        if (parts[0].equals("say") && parts.length > 1) {
            String text = "[" + sender.getName() + "] " + String.join(" ", Arrays.copyOfRange(parts, 1, parts.length));
            getOnlinePlayers().forEach(player -> player.sendMessage(text));
            console.sendMessage(text);
            return true;
        }
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /**
     * What the client is offered when tab is pressed after the given line.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        return command == null || parts.length < 2 ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * Connects a player at the world's spawn (0, 64, 0) and calls PlayerJoinEvent.
     */
    public Player join(String name) {
        Player player = players.computeIfAbsent(name, Player::new);
        player.setOnline(true);
        player.teleport(new Location(world, 0.5, 64, 0.5));
        world.addEntity(player);
        callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    /**
     * The player breaks the block: BlockBreakEvent, then the block turns to AIR unless cancelled.
     */
    public BlockBreakEvent breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        callEvent(event);
        if (!event.isCancelled()) block.setType(org.bukkit.Material.AIR);
        return event;
    }

    /**
     * The player places the held item as the block, from the off hand when the main hand is empty:
     * the block is set, BlockPlaceEvent is called, then one item is used up, or the block is taken
     * back when cancelled.
     */
    public BlockPlaceEvent placeBlock(Player player, Block block) {
        boolean offHand = player.getInventory().getItemInMainHand().getType().isAir();
        ItemStack hand = offHand ? player.getInventory().getItemInOffHand() : player.getInventory().getItemInMainHand();
        block.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, hand.clone(), player);
        callEvent(event);
        if (event.isCancelled()) {
            block.setType(org.bukkit.Material.AIR);
        } else {
            hand.setAmount(hand.getAmount() - 1);
            if (offHand) player.getInventory().setItemInOffHand(hand.getAmount() > 0 ? hand : null);
            else player.getInventory().setItemInMainHand(hand.getAmount() > 0 ? hand : null);
        }
        return event;
    }

    /**
     * The spawner block spawns its mob at the location: SpawnerSpawnEvent is called before the
     * mob enters the world, which it does unless cancelled or removed meanwhile.
     */
    public Entity spawnerSpawn(Block spawner, Location at) {
        CreatureSpawner state = (CreatureSpawner) spawner.getState();
        Entity entity = world.createEntity(at, state.getSpawnedType().getEntityClass());
        SpawnerSpawnEvent event = new SpawnerSpawnEvent(entity, state);
        callEvent(event);
        if (!event.isCancelled()) world.addEntity(entity);
        return entity;
    }

    /**
     * The mob dies: EntityDeathEvent, then it leaves the world.
     */
    public void kill(LivingEntity entity) {
        callEvent(new EntityDeathEvent(entity, new ArrayList<>()));
        entity.remove();
    }

    /**
     * The player clicks a raw slot of the open view (top inventory first, then their own).
     */
    public InventoryClickEvent click(Player player, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(Objects.requireNonNull(player.getOpenInventory(), "no open inventory"), rawSlot);
        callEvent(event);
        return event;
    }

    /**
     * The player right-clicks the air with the held item.
     */
    public PlayerInteractEvent rightClick(Player player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand.getType().isAir() ? null : hand, null, null);
        callEvent(event);
        return event;
    }
}
