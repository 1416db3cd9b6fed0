// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Server server;
    private String name;
    private FileConfiguration config;

    /** The server hands the plug-in its server and the name from plugin.yml before enabling it. */
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    /** The plug-in's plugins/NAME/config.yml, read at the first call. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(new File("plugins", name), "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    /** Makes the server show the command's usage. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
