// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    /**
     * Null when no plugin of that name is loaded.
     */
    Plugin getPlugin(String name);
}
