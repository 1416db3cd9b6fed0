// Stand-in for a Bukkit server, not the real one: it loads the plug-in that plugin.yml names, keeps two worlds
// and the players who joined, routes commands to the plug-in and shows on its console what happens.
package org.bukkit;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final Console console;
    private final List<World> worlds = List.of(new World(this, "world"), new World(this, "world_nether"));
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    Server(Console console, PrintStream out) throws Exception {
        this.out = out;
        this.console = console;
        Bukkit.server = this;
        URL descriptor = Server.class.getClassLoader().getResource("plugin.yml");
        Map<String, Object> yml;
        try (InputStream in = descriptor.openStream()) {
            yml = new Yaml().load(in);
        }
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, entry) ->
                commands.put(name.toLowerCase(), new Command(name, entry.get("usage"))));
        URL classes = new URL(descriptor.toString().replaceFirst("plugin\\.yml$", ""));
        // As on a server, each start loads the plug-in's classes anew, while the API is shared.
        ClassLoader loader = new URLClassLoader(new URL[] {classes}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("org.bukkit.")) {
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        try {
                            return loaded != null ? loaded : findClass(name);
                        } catch (ClassNotFoundException e) {
                            // not the plug-in's: the JDK or a library
                        }
                    }
                }
                return super.loadClass(name, resolve);
            }
        };
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) yml.get("name"));
        scheduler.runAndWait(plugin::onEnable);
        log("Enabled " + yml.get("name") + " " + yml.get("version"));
    }

    /** Prints a line on the console, without its colour codes. */
    public void log(String line) {
        out.println(line.replaceAll("\u00A7.", ""));
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(String name) {
        // This finds only an exact name, ignoring case. Bukkit's getPlayer also matches an online
        // player by the start of the name.
        return players.get(name.toLowerCase());
    }

    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public void shutdown() {
        plugin.onDisable();
        log("Server stopped");
        scheduler.stop();
    }

    void join(String name, boolean op, Set<String> permissions) {
        Player player = new Player(this, name, op, permissions);
        players.put(name.toLowerCase(), player);
        log(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    void place(Player player, Material material) {
        BlockPlaceEvent event = new BlockPlaceEvent(new Block(material));
        pluginManager.callEvent(event);
        log(player.getName() + (event.isCancelled() ? " could not place " : " placed ") + material);
    }

    /** Hands a typed command to the plug-in, which owns every command in plugin.yml. */
    void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Unlike Bukkit, this skips the permission check from plugin.yml before onCommand, and
            // it sends the usage text unchanged, without replacing <command> by the label.
            sender.sendMessage(command.getUsage());
        }
    }
}
