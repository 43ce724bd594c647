/*
 * Counts the seconds each online player spends while not marked AFK, holding the totals in memory
 * and writing them to the plugin config. The join handler loads a saved total or starts at zero. A
 * repeating task adds one second per pass and runs configured console commands when a total equals
 * a threshold. Quitting and disabling write the totals back. Two maps hold shared state: users
 * maps names to UUID strings and playTimes maps UUID strings to seconds, so every lookup by name
 * goes through users first. The command handler serves /playtime to players and /playtimeadmin to
 * permitted players and the console, and it changes only the in-memory map.
 */
package de.zalvilio.goldenplaytimes;

import com.earth2me.essentials.Essentials;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and its own event listener. Bukkit calls onEnable and onDisable, and the
 * event handlers, the scheduled task and onCommand all share the two maps below.
 */
public class Main extends JavaPlugin implements Listener{

	
	/**
	 * Counted seconds per UUID string. Entries are added on join or by the scheduler refill and
	 * are never removed in this class, so players stay in the map after they quit.
	 */
	public HashMap<String,Integer> playTimes = new HashMap<String,Integer>();
	/**
	 * Maps the last known player name to a UUID string. The scheduler, the info command and all
	 * admin commands resolve names through it, so only players seen since enable can be found, and
	 * HashMap keys make the lookup case-sensitive.
	 */
	public HashMap<String,String> users = new HashMap<String, String>();
	/**
	 * Static field, set when the class loads, holding whatever the plugin manager returns for
	 * "Essentials", cast to that type. playerIsAfk calls getUser on it directly.
	 */
	static Essentials ess = (Essentials)Bukkit.getServer().getPluginManager().getPlugin("Essentials");
	
	@Override
	public void onEnable() {
		// copyDefaults lets keys from the bundled default config fill any that are missing, and
		// saveConfig writes the merged result, so the settings.language keys read below have
		// values.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Each message is the settings.language prefix followed by a language string, with & codes
		// turned into chat colors. Every message in this class follows the same pattern.
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.goStart")));	
	
		// Registers this same object as the listener, so the join and quit handlers feed the maps
		// that the task started next also uses.
		getServer().getPluginManager().registerEvents(this, this);
		startScheduler();
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.isStart")));		
	}

	public void onDisable(){
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.goStop")));	
		// Writes every in-memory total back under players.<uuid>.time, including players who
		// already left. saveConfig sits inside the loop, so the file is written once per entry.
		for (String playerUUID : playTimes.keySet()) {
		    getConfig().set("players."+playerUUID+".time", playTimes.get(playerUUID));
			saveConfig();
		}
		
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.isStop")));	
	
	}
	/**
	 * Returns true only when Essentials has a user for this player and reports it AFK. A player
	 * with no Essentials user counts as not AFK, so their time keeps growing.
	 */
	public boolean playerIsAfk(Player p){
		if(ess.getUser(p) != null){
			if(ess.getUser(p).isAfk()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		String playername = player.getName();
		UUID uid = player.getUniqueId();
		// The name mapping is refreshed on every join, so a renamed player's new name points to
		// the same UUID, and any older name entry stays in the map as well.
		users.put(playername, uid.toString());
		// A stored value is read as an object and parsed from its string form, so a saved 3600
		// becomes the int 3600. A player with no section starts at 0.
		if(getConfig().contains("players."+uid.toString())){
			int time = Integer.parseInt(getConfig().get("players."+uid.toString()+".time").toString());
			playTimes.put(uid.toString(), time);
		}else{
			playTimes.put(uid.toString(), 0);
		}
	}
	
	/**
	 * On quit, the current total is written and the file is saved right away. The map entry is
	 * kept, so admin commands can still find a player who has left.
	 */
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event){
	Player player = event.getPlayer();
	String playername = player.getName();
	// Resolves the UUID through the users cache that the join handler filled, not through the
	// player object.
	String playerUUID = users.get(playername);
	int toPutInConfig = playTimes.get(playerUUID);
	getConfig().set("players."+playerUUID+".time", toPutInConfig);
	saveConfig();
	}
	
	/**
	 * Runs as a synchronous repeating task on the main server thread, the same thread that runs
	 * the event handlers and commands, so its map updates happen between theirs.
	 */
	public void startScheduler(){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
	        public void run() {
	            // Declared once for the whole pass, but reassigned from the map for each player
	            // before it is used.
	            int timeToUse;
				//check if hashmap is empty
	            
	            if(playTimes.isEmpty()){
	            	//when it is: fill it.

	        		for(Player player:Bukkit.getOnlinePlayers()){
	        			// The refill repeats the join logic for every online player. It matters
	        			// when players are already online but have no playTimes entry, because the
	        			// loop below reads the map for each of them.
	        			String playername = player.getName();
	        			UUID uid = player.getUniqueId();
	        			users.put(playername, uid.toString());
	        			if(getConfig().contains("players."+uid.toString())){
	        				int time = Integer.parseInt(getConfig().get("players."+uid.toString()+".time").toString());
	        				playTimes.put(uid.toString(), time);
	        			}else{
	        				playTimes.put(uid.toString(), 0);
	        			}
	        		}	
	            	
	            	
	            }	            
	            //go through the players
	        	for(Player player:Bukkit.getOnlinePlayers()){
	        		String playername = player.getName();	
	        		// The loop reads the stored total, adds one only when playerIsAfk is false,
	        		// and stores it back. An AFK player's total is written back unchanged.
	        		String playerUUID = users.get(playername);
	        		//get the actual time
	        		timeToUse = playTimes.get(playerUUID);	
	        		//if the player is not afk, count one up.
	        				if(!playerIsAfk(player)){
	        					timeToUse++;	        					
	        				}
	        		//save it again in the map
	        		playTimes.put(playerUUID, timeToUse);
	        		
        			// Checked for each player on each pass. When no commands section exists, the
        			// noCommands console message is sent once for every online player every
        			// second.
        			if(getConfig().contains("commands")){
        				
        				// Players with goldenplaytimes.bypass still have their time counted but
        				// never trigger the configured commands.
        				if(!(player.hasPermission("goldenplaytimes.bypass"))){
        					// getKeys(false) returns only the direct children of the commands
        					// section. Each one is an entry with a time in seconds and a list of
        					// commands.
        					for(String key : getConfig().getConfigurationSection("commands").getKeys(false)) {
        		        		 		        		
        		        		 // Reads the value stored just above, using the player's own UUID
        		        		 // rather than the users map.
        		        		 int userTime = playTimes.get(player.getUniqueId().toString());
        		        		 int commandTime = getConfig().getInt("commands."+key+".time");
        		        		 // Exact equality makes an entry fire on the pass where the total
        		        		 // reaches its time. For example, time 3600 fires when the total
        		        		 // goes from 3599 to 3600. A total moved past that value by admin
        		        		 // add, set or import never matches it.
        		        		 if( userTime == commandTime && !playerIsAfk(player)){	  	        		
        		        			 List<String> commandsList = getConfig().getStringList("commands."+key+".commands");
        		        			 for(String entry:commandsList){
        		        				 // %player% becomes the player's name and %time% becomes
        		        				 // the threshold in seconds, not the player's current
        		        				 // total.
        		        				 String commandToExecute = entry.replaceAll("%player%", playername);
        		        				 commandToExecute = commandToExecute.replaceAll("%time%", Integer.toString(commandTime));
        		        				 // Each command line is also shown to the player in chat
        		        				 // before the console runs it.
        		        				 player.sendMessage(commandToExecute);
        		        				 Bukkit.dispatchCommand(getServer().getConsoleSender(), commandToExecute);
        		        			 }
        		        		 }
        		        	}		        			
        				}
        				

        			}else{
        				//e.g. if no commands are in the config.
        				getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.noCommands")));	   				       				
        			}

	        		}
	        		
	        	}
	    	
		            
		    
		// runs every 20 ticks, so the time counts seconds
		}, 0L, 20L);
	}
	
	/**
	 * Branches on the alias label rather than on command.getName(), so only the labels playtime
	 * and playtimeadmin are handled. The method returns true on every path, which keeps Bukkit
	 * from printing the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		
		if(label.equalsIgnoreCase("playtime")){
			// /playtime needs a player sender. Any other sender gets the mustBeConsole message.
			if(sender instanceof Player){
				Player player = (Player)sender;
				// With no arguments it shows the same help lines as the help subcommand.
				if(args.length == 0){
					//help message for user
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help1")));	
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help2")));	
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help3")));	
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help4")));	
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help5")));	
					player.sendMessage("");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eDev: Jorvik"));	
					

				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("help")){
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help1")));	
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help2")));	
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help3")));	
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help4")));	
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.help5")));	
						player.sendMessage("");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eDev: Jorvik"));	
					}else if(args[0].equalsIgnoreCase("info")){
						String playername = player.getName();
						String playerUUID = users.get(playername);
						String message = getConfig().getString("settings.language.info");
						// The stored value is in seconds. The next three lines turn it into hours
						// and minutes and drop any leftover seconds.
						int time = playTimes.get(playerUUID); //get time in seconds
				        // Despite its name, hr first holds whole minutes. For 3725 seconds, hr
				        // becomes 62, min becomes 62 % 60 = 2, then hr becomes 62 / 60 = 1, giving
				        // "01:02".
				        int hr = time/60;
				        int min = hr%60;
				        hr = hr / 60;
				        String hour;
				        String minute;
				        // Pads only up to two digits, so 100 or more hours prints with three
				        // digits.
				        if (hr < 10)
				        	hour = "0"+Integer.toString(hr);
				        else
				        	hour = Integer.toString(hr);				        
				        if (min < 10)
				        	minute = "0"+Integer.toString(min);
				        else
				        	minute = Integer.toString(min);
				        String timeOfPlayer = hour+":"+minute;
				        // replaceAll treats %time% as a regex pattern, and here it matches the
				        // literal placeholder text.
				        message = message.replaceAll("%time%", timeOfPlayer);
				        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+message));	
					}else if(args[0].equalsIgnoreCase("import")){
						// Looks for an old total in oldTimes/<uuid>.yml inside the plugin data
						// folder. The loaded configuration is only used when that file exists.
						File usersFile = new File(this.getDataFolder(), "oldTimes/"+player.getUniqueId()+".yml");
						FileConfiguration importConfig  = YamlConfiguration.loadConfiguration(usersFile);
						// getInt gives 0 when data.coreplaytime.playtime is absent, and 0 never
						// replaces a current total because the check below uses >=.
						if(usersFile.exists()){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+"&aDeine PlayTime existiert noch. Versuche zu importieren ..."));	
							//deine alte playtime
							int wert = importConfig.getInt("data.coreplaytime.playtime");
							//deine jetzige playtime
							int nowPlayerTime = playTimes.get(player.getUniqueId().toString());
							// Import only raises a total, and only when the old value is strictly
							// greater. For example, old 5000 against a current 1200 imports 5000,
							// while 5000 against 5000 aborts. The new value lives in the map until
							// quit or disable writes it.
							if(nowPlayerTime >= wert){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+"&cDeine jetzige PlayTime ist bereits höher, als deine alte! Import abgebrochen."));	
							}else{						
							playTimes.put(player.getUniqueId().toString(), wert);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+"&aDeine jetzige PlayTime wurde erfolgreich übernommen!"));	
							}
						}else{
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+"&cSorry, aber du hast keine zu importierende PlayTime."));	
						}
					}else{
						//Fehler message: Wrong usage
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsage")));	
								            
					}
				}else{
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsage")));	
					//errors
				}
			}else{
           sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.mustBeConsole")));	
			}
		}else if(label.equalsIgnoreCase("playtimeadmin")){
			if(sender instanceof Player){
				Player player = (Player)sender;
				// Admin commands need the playtime.admin permission or operator status. Console
				// senders take the else branch further down and skip this check.
				if(player.hasPermission("playtime.admin")|| player.isOp()){
					if(args.length == 0){
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp1")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp2")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp3")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp4")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp5")));
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp6")));
					}else if(args.length == 1){
						if(args[0].equalsIgnoreCase("help")){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp1")));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp2")));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp3")));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp4")));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp5")));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp6")));
						}else{
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
							//error
						}
					}else if(args.length == 2){
						if(args[0].equalsIgnoreCase("info")){
							String username = args[1];
							// Finds the target by exact name in users. A null result means that
							// name has not been seen since enable.
							String userUUID = users.get(username);
							if(userUUID == null){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
								return true;
							}
							String message = getConfig().getString("settings.language.adminInfo");
							// Shows the raw second count, unlike the player's own info command,
							// which formats hours and minutes.
							message = message.replaceAll("%time%", playTimes.get(userUUID).toString());
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+message));			
						}else{
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));	
							//error
						}						
					}
					else if(args.length == 3){
						if(args[0].equalsIgnoreCase("add")){
							String username = args[1];
							String userUUID = users.get(username);
							if(userUUID == null){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
								return true;
							}
							int timeToAdd;
							// A non-numeric amount sends wrongUsageAdmin and returns before the
							// map is touched. Negative numbers parse, so add can also lower a
							// total.
							try{
								timeToAdd = Integer.parseInt(args[2]);
							}catch(NumberFormatException e){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
								return true;
							}
							// The sum goes only into the map. It reaches the config when the
							// target quits or the plugin disables.
							int oldTime = playTimes.get(userUUID);
							int finalTime = timeToAdd+oldTime;
							playTimes.put(userUUID, finalTime);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.timeAdded")));	
						}else if(args[0].equalsIgnoreCase("set")){
							String username = args[1];
							String userUUID = users.get(username);
							if(userUUID == null){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
								return true;
							}
							int newTime;
							try{
								newTime = Integer.parseInt(args[2]);
							}catch(NumberFormatException e){
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
								return true;
							}
							// set replaces the total outright. Command entries whose time it jumps
							// over are not run, because the scheduler compares for equality.
							playTimes.put(userUUID, newTime);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.timeSet")));	
						}else{
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));	
							//error
						}			
					}else{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));	
						//error
					}
				}else{
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.noPerm")));	
					//no permission
				}
			}else{

				// The console branch mirrors the player admin branch without the permission check
				// and sends its replies to sender.
				if(args.length == 0){
					//help for console
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp1")));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp2")));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp3")));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp4")));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp5")));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp6")));
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("help")){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp1")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp2")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp3")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp4")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp5")));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.adminhelp6")));
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
						//error
					}
				}else if(args.length == 2){
					if(args[0].equalsIgnoreCase("info")){
						String username = args[1];
						String userUUID = users.get(username);
						if(userUUID == null){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
							return true;
						}
						// Same lookup and raw-seconds message as the player version above.
						int time = playTimes.get(userUUID);
						String message = getConfig().getString("settings.language.adminInfo");
						message = message.replaceAll("%time%", Integer.toString(time));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+message));
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
						//error
					}						
				}
				else if(args.length == 3){
					if(args[0].equalsIgnoreCase("add")){
						String username = args[1];
						String userUUID = users.get(username);
						if(userUUID == null){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
							return true;
						}
						int timeToAdd;
						try{
							timeToAdd = Integer.parseInt(args[2]);
						}catch(NumberFormatException e){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
							return true;
						}
						// Same in-memory add as the player version, persisted only on quit or
						// disable.
						int oldTime = playTimes.get(userUUID);
						int finalTime = timeToAdd+oldTime;
						playTimes.put(userUUID, finalTime);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.timeAdded")));	
					}else if(args[0].equalsIgnoreCase("set")){
						String username = args[1];
						String userUUID = users.get(username);
						if(userUUID == null){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.playerNotFound")));
							return true;
						}
						int newTime;
						try{
							newTime = Integer.parseInt(args[2]);
						}catch(NumberFormatException e){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
							return true;
						}
						// Same outright replacement as the player set command.
						playTimes.put(userUUID, newTime);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.timeSet")));	
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));	
						//error
					}			
				}else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("settings.language.prefix")+getConfig().getString("settings.language.wrongUsageAdmin")));
					//error
				}
			}
		}
		// Reached by every path that did not return earlier, including the error messages, so the
		// method always reports the command as handled.
		return true;
	}
}
