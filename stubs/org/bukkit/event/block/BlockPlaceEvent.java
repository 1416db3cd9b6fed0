// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent {
    /**
     * Unlike Bukkit's event, this one holds no player.
     */
    private final Block block;
    private boolean cancelled;

    public BlockPlaceEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
