/*
 * Main plugin class: on enable it sets keepInventory on every loaded world, either reads the
 * stored settings or writes the defaults to config.yml, creates the two listeners and fills the
 * message map for the chosen language. The static flags isChecked and isExplosionOn are shared
 * with PlayerListener, which reads them when a player joins. onCommand looks up every
 * player-facing text in tmp by key, and each toggle or language change is followed at once by
 * saveConf, so config.yml tracks the fields. loadLanguage has to run after language is settled,
 * because every later lookup depends on it.
 */
package telnetra;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class telnetra_2 extends JavaPlugin{
	
	/**
	 * In-code defaults for the four persisted settings; loadConfig overwrites all of them from
	 * config.yml, and saveConf writes them back under the telnetra.* keys.
	 */
	static String version = "0.2 Beta";
	/**
	 * Static so PlayerListener can read it without a plugin reference; flipped by /toggleTNT.
	 */
	static Boolean isChecked = true;
	/**
	 * True means the protection is on: the /togglecreeper branch that sets it to true also sets
	 * mobGriefing to false in every world.
	 */
	static Boolean isExplosionOn = true;
	/**
	 * Picks the message set loadLanguage puts into tmp; only "gerDE" and "enUS" are recognized.
	 */
	String language = "enUS";
	/**
	 * Message table keyed by short ids such as tiLine1 or NoPerm; a key that was never put returns
	 * null from get, and that null is concatenated into the message.
	 */
	HashMap<String, String> tmp = new HashMap<String, String>();
	
    public void onEnable()
    {
    	super.onEnable();
    	
    	// keepInventory is forced to true on each world loaded at enable time, whatever the stored
    	// config says.
    	for (World world : getServer().getWorlds())
    	{
    		world.setGameRuleValue("keepInventory", "true");
    	}
   
    	// If this folder exists, the stored settings replace the defaults; otherwise the current
    	// defaults are written out. Either way loadLanguage runs last, once language is settled.
        		if (new File("plugins/ExplosionBlock").exists())
        		{
        			loadConfig();
        		
        			// PlayerListener registers itself in its constructor, so no reference to it is
        			// kept here.
        			new PlayerListener(this);
        			new BlockListener(this);
        			loadLanguage();
        		}
        		else
        		{
        			// Writes the in-code defaults so that config.yml exists.
        			saveConf();
        			new PlayerListener(this);
        			new BlockListener(this);
        			loadLanguage();
        		}
        		
    }
    
    /**
     * Copies the four stored values into the fields, including version, so /tntversion reports
     * whatever config.yml holds rather than the in-code default.
     */
    public void loadConfig() {
		this.getConfig().options().header("Here, Data will saved. Attention, don't change something if you dont know what you do!");
	
		isChecked = this.getConfig().getBoolean("telnetra.isChecked");
		isExplosionOn = this.getConfig().getBoolean("telnetra.isExplosionOn");
		language = this.getConfig().getString("telnetra.isLanguage");
		version = this.getConfig().getString("telnetra.version");
		System.out.println("[ExplosionBlock] Succefully (re)load config.yml");
    }
    
    /**
     * Copies the current field values into the config and writes config.yml; the toggle commands,
     * the language change and onDisable each call it.
     */
    public void saveConf() {
	    this.getConfig().options().header("Here, Data will saved. Attention, don't change something if you dont know what you do!");
		this.getConfig().set("telnetra.isChecked", isChecked);
		this.getConfig().set("telnetra.isExplosionOn", isExplosionOn);
		this.getConfig().set("telnetra.isLanguage", language);
		this.getConfig().set("telnetra.version", version);
		this.saveConfig();
		System.out.println("[ExplosionBlock] Succefully saved or create config.yml");
    }
	
	/**
	 * Fills tmp by put, which replaces any value under the same key. Both branches write the same
	 * 21 keys, so switching between the two languages overwrites every message. Any other language
	 * value matches neither branch and leaves the map as it was.
	 */
	public void loadLanguage() {
		if ("gerDE".equals(language)) {
			tmp.put("tiheader", "<===== ExplosionBlock =====>");
			tmp.put("tiLine1", "Dieses Plugin hindert die Spieler TnT zu benutzen");
			tmp.put("tiLine2", "Die einzigen Befehle die es im Moment gibt");
			tmp.put("tiLine3", "'/tntversion' zeigt dir die Versionsnummer an");
			tmp.put("tiLine4", "'/killplayer <playername>' Tötet ein Spieler");
			tmp.put("tiLine5", "'/stopserver' Schaltet den Server ab");
			tmp.put("tiLine6", "'/toggleTnT' Schaltet den Schutz gegen TNT an oder aus");
			tmp.put("tiLine7", "'/togglecreeper' Schaltet den Schutz für die Welt gegen Creeper an oder aus");
			tmp.put("tiLine8", "'/changelanguage <lang>' Um die Sprache des Plugin zu verändern!");
			tmp.put("tiNoPlayer", "Du must ein Spieler sein!");
			tmp.put("PosLang", "Mögliche Sprachen sind:");
			tmp.put("Ger", "German -> '/changelanguage Ger'");
			tmp.put("En", "English -> '/changelanguage En'");
			tmp.put("isNotOnline", "ist gerade nicht online!");
			tmp.put("NoPerm", "Du hast keine Berechtigung");
			tmp.put("ShutdownServer", "Der Server fährt in 10sec runter! Bitte verlasst ihn nun");
			tmp.put("BlockerOn", "Der Schutz ist nun aktiviert! Habt Spaß");
			tmp.put("BlockerOff", "Der Schutz ist nun deaktiviert! Habt euer Vergnügen");
			tmp.put("ConsoleDoThat", "Die Konsole führt den Befehl aus!");
			tmp.put("ExplosionOn", "Der Schutz vor mobGriefing ist nun deaktiviert");
			tmp.put("ExplosionOff", "Der Schutz vor mobGriefing ist nun aktiviert");
		} else if ("enUS".equals(language)) {
			tmp.put("tiheader", "<===== ExplosionBlock =====>");
			tmp.put("tiLine1", "This is a Plugin to Block TNT from Using it");
			tmp.put("tiLine2", "Only Commands you can enter are:");
			tmp.put("tiLine3", "'/tntversion' to get the version-number");
			tmp.put("tiLine4", "'/killplayer <playername>' kills a Player");
			tmp.put("tiLine5", "'/reload' restarts the server");
			tmp.put("tiLine6", "'/toggleTNT' to toggle if TnT is forbidden or not");
			tmp.put("tiLine7", "'/togglecreeper' of '/tc' to toggle Creeper Damage");
			tmp.put("tiLine8", "'/changelanguage <lang>' to change the Language!");
			tmp.put("tiNoPlayer", "You must be a player!");
			tmp.put("PosLang", "Possible Language:");
			tmp.put("Ger", "German -> '/changelanguage Ger'");
			tmp.put("En", "English -> '/changelanguage En'");
			tmp.put("isNotOnline", "is not currently online.");
			tmp.put("NoPerm", "You dont have the Permission to do that!");
			tmp.put("ShutdownServer", "The Server is shutdown in 10sec! Please leave the Server now!");
			tmp.put("BlockerOn", "The Plugin is now enabled! Have Fun");
			tmp.put("BlockerOff", "The Plugin is now disabeled! Have Fun");
			tmp.put("ConsoleDoThat", "Your command will be executed by the Console!");
			tmp.put("ExplosionOn", "mobGriefing is now 'false'");
			tmp.put("ExplosionOff", "mobGriefing is now 'true'");		
		}
	}

	/**
	 * Saves the current fields once more before handing off to the superclass.
	 */
	public void onDisable()
    {
    	saveConf();
    	super.onDisable();
    }
  
    
	  /**
	   * Dispatches on the command name, ignoring case. Most branches include sender.isOp() in
	   * their condition, so a non-op matches none of them and reaches super.onCommand at the end.
	   * /killPlayer also reaches it when the argument count is not one, or after the no-permission
	   * message.
	   */
	  @Override
	    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

	    	
	    	if (cmd.getName().equalsIgnoreCase("tntinfo")) {

	    		// A console sender gets the not-a-player message and false, and Bukkit then shows
	    		// the command's usage text.
	    		if (sender instanceof Player) {
	    			sender.sendMessage(ChatColor.BLUE + tmp.get("tiheader"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine1"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine2"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine3"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine4"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine5"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine6"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine7"));
	    			sender.sendMessage(ChatColor.GRAY + tmp.get("tiLine8"));
	            	
	            	return true;
	    	}
	    		sender.sendMessage(ChatColor.RED + tmp.get("tiNoPlayer"));
	    	return false;
	    	}
	    	
	    	if (cmd.getName().equalsIgnoreCase("tntversion")) {

	    		if (sender instanceof Player) {
	    			
	    			sender.sendMessage(tmp.get("tiheader"));
	    			sender.sendMessage("Version: " + version);
	    			return true;
	    		}
	    			sender.sendMessage(ChatColor.RED + tmp.get("tiNoPlayer"));
	    			return false;
	    		}
	    	
	    	else if (cmd.getName().equalsIgnoreCase("killPlayer") && args.length == 1) {

	    		// getPlayer looks up an online player by name. Null means no match, and that is
	    		// reported before any permission check.
	    		Player target = sender.getServer().getPlayer(args[0]);
	    		if (target == null) {
	    			sender.sendMessage(ChatColor.RED + args[0] + " " + tmp.get("isNotOnline"));
	    			return true;
	    		}
	    		// Needs both op status and the ExplosionBlock.killPlayer permission; setting
	    		// health to 0.0 kills the target.
	    		if (sender.isOp() && sender.hasPermission("ExplosionBlock.killPlayer")) {
	    			target.setHealth(0.0D);
	    		return true;
	    		}
	    			sender.sendMessage(ChatColor.RED + tmp.get("NoPerm"));
	    	}
	    	else if (cmd.getName().equalsIgnoreCase("stopServer") && sender.isOp()) {
	    		
	    		Bukkit.broadcastMessage(ChatColor.GOLD + tmp.get("ShutdownServer"));

				// The delay is counted in server ticks: 10 * 20 = 200 ticks, which at the nominal
				// 20 ticks per second gives the 10 seconds announced in the broadcast.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
		        {
		            @Override
		            public void run() {
		            	
		                Bukkit.getServer().shutdown();
		            }
		            
		        }, (10L * 20L));
	    		return true;
	    	}
	    	else if (cmd.getName().equalsIgnoreCase("toggleTNT") && sender.isOp()) {
	    			
	    		// Flips the flag and saves straight away, so config.yml matches the in-memory
	    		// value after each toggle.
	    		if (isChecked == false) {
	    			isChecked = true;
	    			sender.sendMessage(ChatColor.GOLD + tmp.get("BlockerOn"));
	    			saveConf();
	    			return true;
	    		}
	    		else {
	    			isChecked = false;
	    			sender.sendMessage(ChatColor.GOLD + tmp.get("BlockerOff"));
	    			saveConf();
	    			return true;
	    		}
	    	}
	    	else if (cmd.getName().equalsIgnoreCase("togglecreeper") && sender.isOp() || cmd.getName().equalsIgnoreCase("tc") && sender.isOp()) {
	    		// Turning protection on (false to true) sets mobGriefing to false in every
	    		// currently loaded world, and turning it off sets it to true. Worlds that load
	    		// later keep their own setting.
	    		if (isExplosionOn == false) {
	    			sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + tmp.get("ConsoleDoThat"));
	    			isExplosionOn = true;
	    			for (World world : getServer().getWorlds()) {
	    	    		world.setGameRuleValue("mobGriefing", "false");
	    	    	}
	    			saveConf();
	    			sender.sendMessage(ChatColor.GOLD + tmp.get("ExplosionOn"));
	    			return true;
	    		}
	    		else {
	    			sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + tmp.get("ConsoleDoThat"));
	    			isExplosionOn = false;
	    			for (World world : getServer().getWorlds()) {
	    	    		world.setGameRuleValue("mobGriefing", "true");
	    	    	}
	    			saveConf();
	    			sender.sendMessage(ChatColor.GOLD + tmp.get("ExplosionOff"));
	    			return true;
	    		}
	    	}
	    	else if (cmd.getName().equalsIgnoreCase("changeLanguage") && sender.isOp() || cmd.getName().equalsIgnoreCase("changeLanguage") && sender.hasPermission("ExplosionBlock.changelanguage")) {
	    		// Ger and En are matched ignoring case. Any other single argument changes nothing
	    		// but still returns true, and with zero or several arguments the available
	    		// languages are listed instead.
	    		if (args.length == 1) {
	    			if (args[0].equalsIgnoreCase("Ger")) {
	    				language = "gerDE";
	    				// The setting is saved first, then the map is rebuilt from the new
	    				// language.
	    				saveConf();
	    				loadLanguage();
	    			}
	    			else if (args[0].equalsIgnoreCase("En")) {
	    				language = "enUS";
	    				saveConf();
	    				loadLanguage();
	    			}
	    		return true;
	    		}
	    		
	    		sender.sendMessage(ChatColor.RED + tmp.get("PosLang"));
	    		sender.sendMessage(ChatColor.BLUE + tmp.get("Ger"));
	    		sender.sendMessage(ChatColor.BLUE + tmp.get("En"));
	    		return true;
	    		
	    	}
			return super.onCommand(sender, cmd, label, args);
	    		    	
	    }

	/**
	 * Puts the same 21 German entries as the gerDE branch of loadLanguage, without looking at the
	 * language field.
	 */
	public void LanguageDE (){
		tmp.put("tiheader", "<===== ExplosionBlock =====>");
		tmp.put("tiLine1", "Dieses Plugin hindert die Spieler TnT zu benutzen");
		tmp.put("tiLine2", "Die einzigen Befehle die es im Moment gibt");
		tmp.put("tiLine3", "'/tntversion' zeigt dir die Versionsnummer an");
		tmp.put("tiLine4", "'/killplayer <playername>' Tötet ein Spieler");
		tmp.put("tiLine5", "'/stopserver' Schaltet den Server ab");
		tmp.put("tiLine6", "'/toggleTnT' Schaltet den Schutz gegen TNT an oder aus");
		tmp.put("tiLine7", "'/togglecreeper' Schaltet den Schutz für die Welt gegen Creeper an oder aus");
		tmp.put("tiLine8", "'/changelanguage <lang>' Um die Sprache des Plugin zu verändern!");
		tmp.put("tiNoPlayer", "Du must ein Spieler sein!");
		tmp.put("PosLang", "Mögliche Sprachen sind:");
		tmp.put("Ger", "German -> '/changelanguage Ger'");
		tmp.put("En", "English -> '/changelanguage En'");
		tmp.put("isNotOnline", "ist gerade nicht online!");
		tmp.put("NoPerm", "Du hast keine Berechtigung");
		tmp.put("ShutdownServer", "Der Server fährt in 10sec runter! Bitte verlasst ihn nun");
		tmp.put("BlockerOn", "Der Schutz ist nun aktiviert! Habt Spaß");
		tmp.put("BlockerOff", "Der Schutz ist nun deaktiviert! Habt euer Vergnügen");
		tmp.put("ConsoleDoThat", "Die Konsole führt den Befehl aus!");
		tmp.put("ExplosionOn", "Der Schutz vor mobGriefing ist nun deaktiviert");
		tmp.put("ExplosionOff", "Der Schutz vor mobGriefing ist nun aktiviert");
	}
	
	/**
	 * Puts the same 21 English entries as the enUS branch of loadLanguage, without looking at the
	 * language field.
	 */
	public void LanguageUS (){
		tmp.put("tiheader", "<===== ExplosionBlock =====>");
		tmp.put("tiLine1", "This is a Plugin to Block TNT from Using it");
		tmp.put("tiLine2", "Only Commands you can enter are:");
		tmp.put("tiLine3", "'/tntversion' to get the version-number");
		tmp.put("tiLine4", "'/killplayer <playername>' kills a Player");
		tmp.put("tiLine5", "'/reload' restarts the server");
		tmp.put("tiLine6", "'/toggleTNT' to toggle if TnT is forbidden or not");
		tmp.put("tiLine7", "'/togglecreeper' of '/tc' to toggle Creeper Damage");
		tmp.put("tiLine8", "'/changelanguage <lang>' to change the Language!");
		tmp.put("tiNoPlayer", "You must be a player!");
		tmp.put("PosLang", "Possible Language:");
		tmp.put("Ger", "German -> '/changelanguage Ger'");
		tmp.put("En", "English -> '/changelanguage En'");
		tmp.put("isNotOnline", "is not currently online.");
		tmp.put("NoPerm", "You dont have the Permission to do that!");
		tmp.put("ShutdownServer", "The Server is shutdown in 10sec! Please leave the Server now!");
		tmp.put("BlockerOn", "The Plugin is now enabled! Have Fun");
		tmp.put("BlockerOff", "The Plugin is now disabeled! Have Fun");
		tmp.put("ConsoleDoThat", "Your command will be executed by the Console!");
		tmp.put("ExplosionOn", "mobGriefing is now 'false'");
		tmp.put("ExplosionOff", "mobGriefing is now 'true'");		
	}
}
