package telnetra;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public final class BlockListener implements Listener
{
    /**
     * Registers itself like PlayerListener, so creating it in onEnable is enough.
     */
    public BlockListener(telnetra_2 plugin) {
    	plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent ev) {
    	// While the TNT toggle is on, no TNT is placed.
    	if (telnetra_2.isChecked && ev.getBlock().getType() == Material.TNT) {
    		ev.setCancelled(true);
    	}
    }

}
