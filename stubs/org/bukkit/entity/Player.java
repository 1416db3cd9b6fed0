// Stand-in for a Bukkit player, not the real one: what it is told and done to shows on the console.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions;

    public Player(Server server, String name, boolean op, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public void setHealth(double health) {
        // Only zero does anything here, shown as a death. Bukkit stores any health within range
        // and rejects others.
        if (health == 0) {
            server.log(name + " died");
        }
    }

    @Override
    public void sendMessage(String message) {
        server.log("to " + name + ": " + message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
