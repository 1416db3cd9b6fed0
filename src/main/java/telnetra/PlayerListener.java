/*
 * Greets each joining player by name and reports the current state of the two static flags held by
 * telnetra_2. The constructor registers the listener with the plugin's manager, so creating it
 * once with the plugin instance is all the wiring it needs.
 */
package telnetra;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerListener implements Listener
{
    public PlayerListener(telnetra_2 plugin) {
    	plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent ev) {
    	Player joinedplayer = ev.getPlayer();
    	joinedplayer.sendMessage("Welcome " + joinedplayer.getName() + " on the Server.");
    	joinedplayer.sendMessage("The TelneTra is: " + telnetra_2.isChecked.toString() + ".");
    	joinedplayer.sendMessage("The ExplotionBlocker is: " + telnetra_2.isExplosionOn.toString() + "."); 
    }

}
