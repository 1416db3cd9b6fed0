// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();

    boolean isOp();

    boolean hasPermission(String name);
}
