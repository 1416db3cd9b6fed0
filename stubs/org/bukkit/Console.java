// Stand-in for a Bukkit server's console, not the real one, and the start of the stand-in server. It takes lines:
//   join NAME [op] [PERMISSION ...]   a player joins
//   NAME /command args                that player types a command
//   /command args                     the console types it
//   place NAME MATERIAL               that player places a block
// The end of input shuts the server down.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Console implements CommandSender {
    private final Server server;

    public Console(PrintStream out) throws Exception {
        server = new Server(this, out);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        Thread input = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(console::handle);
            console.end();
        });
        input.setDaemon(true);
        input.start();
        console.server.getScheduler().awaitStop(Long.MAX_VALUE);
    }

    public void handle(String line) {
        run(() -> {
            String[] words = line.trim().split("\\s+");
            if (line.startsWith("/")) {
                server.dispatchCommand(this, line.substring(1));
            } else if (words[0].equals("join") && words.length > 1) {
                boolean op = words.length > 2 && words[2].equals("op");
                server.join(words[1], op, new HashSet<>(Arrays.asList(words).subList(op ? 3 : 2, words.length)));
            } else if (words[0].equals("place") && words.length == 3) {
                server.place(online(words[1]), Material.valueOf(words[2].toUpperCase()));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                server.dispatchCommand(online(words[0]), line.substring(line.indexOf('/') + 1));
            } else if (!line.isBlank()) {
                server.log("Unknown line: " + line);
            }
        });
    }

    /** Shuts the server down, as the end of input does. */
    public void end() {
        run(server::shutdown);
    }

    /** Runs the task on the server's thread and waits for it; a failure shows on the console. */
    private void run(Runnable task) {
        try {
            server.getScheduler().runAndWait(task);
        } catch (Exception e) {
            server.log("Error: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    @Override
    public void sendMessage(String message) {
        server.log("to console: " + message);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
