// Stand-in server host (the Bukkit server is not served by any registry here): loads plugins, runs commands, events and ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Starts the stand-in server with PlaceholderAPI and this plugin, then reads lines from standard
 * input: "join NAME", "op NAME", "NAME: LINE" (a player's command), "stop", or a console command.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        Host.echo = true;
        Host host = new Host(new File(args.length > 0 ? args[0] : "server/plugins"));
        host.enable(host.load(new PluginDescriptionFile(new StringReader(
                "name: PlaceholderAPI\nversion: 2.11.6\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin"))));
        host.enable(host.load("plugin.yml"));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            String[] words = line.split(" ", 2);
            if (words[0].equals("join") && words.length == 2) {
                host.join(words[1]);
            } else if (words[0].equals("op") && words.length == 2 && host.getPlayer(words[1]) != null) {
                host.getPlayer(words[1]).setOp(true);
            } else if (words[0].endsWith(":") && words.length == 2) {
                Player player = host.getPlayer(words[0].substring(0, words[0].length() - 1));
                if (player == null) System.out.println("[console] No such player: " + words[0]);
                else player.performCommand(words[1]);
            } else if (!line.isBlank()) {
                host.dispatchCommand(host.console, line);
            }
        }
        host.disableAll();
    }
}
