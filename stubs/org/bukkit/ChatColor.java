// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GRAY('7'), GOLD('6'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
