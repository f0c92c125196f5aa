// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    PluginDescriptionFile getDescription();

    String getName();

    File getDataFolder();

    boolean isEnabled();
}
