// Stand-in server host (the Bukkit server is not served by any registry here): loads plugins, runs commands, events and ticks.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;

/**
 * The server console: may do everything; what it receives is kept in messages.
 */
public class Console implements ConsoleCommandSender {
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Host.show("console", message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
