// Stand-in for a Bukkit server's world, not the real one: it keeps its game rules and shows each change.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final Server server;
    private final String name;
    private final Map<String, String> gameRules = new HashMap<>(Map.of("keepInventory", "false", "mobGriefing", "true"));

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public boolean setGameRuleValue(String rule, String value) {
        String old = gameRules.put(rule, value);
        server.log(name + ": game rule " + rule + " " + old + " -> " + value);
        return true;
    }
}
