/*
 * A Bukkit plugin main class that first writes its default config and can compare its own version
 * with a value read from UpdateCheck. It then serves four commands: slap and falconpunch throw one
 * named player backward with a fixed or chosen force, slapall pushes every online player back, and
 * pimpslap prints an info page. Both targeted commands run the same checks in the same order:
 * missing player, self, protected target, an anonymous push for holders of a hidden permission,
 * and otherwise a public broadcast naming the player or the console. The only state carried from
 * enabling to the join listener is the updateavail flag, which that listener reports to operators.
 */
package Slap;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is both the plugin and its own event listener, so onEnable registers this same
 * instance to receive join events.
 */
public final class Slap_2 extends JavaPlugin implements Listener {
	public static Slap_2 plugin;
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * This flag is written only in onEnable and read on each player join. It stays false when the
	 * update check is switched off or finds no lower local version.
	 */
	public boolean updateavail;

	
	@Override
	public void onEnable() {
        
		// With copyDefaults on, saveConfig writes any keys from the bundled default config that
		// are missing from the data-folder copy, so Update-check exists before it is read below.
		getConfig().options().copyDefaults(true);
		saveConfig();
		// Without this registration, updateCheck would never run on player joins.
		getServer().getPluginManager().registerEvents(this, this);
		
		if (getConfig().getBoolean("Update-check") == true){
			System.out.println("[PimpSlap] Checking for updates...");
			// The next line reads the static UpdateCheck.versions straight after this constructor
			// returns, so the comparison uses whatever that field holds at that moment.
			new UpdateCheck(57980);
			// The plugin description version is parsed as a double and compared numerically. For
			// example, a local "1.5" against a fetched 1.6 sets updateavail, while "1.6" against
			// 1.6 reports up to date.
			if (Double.parseDouble(this.getDescription().getVersion()) < UpdateCheck.versions){
				updateavail = true;
				System.out.println("A new version of PimpSlap is available!");
			}else{
				System.out.println("PimpSlap is up to date!");
			}
		}	
	}
 
	@Override
	public void onDisable() {
		// This is the only use of the logger field; the enable path prints with System.out
		// instead.
		logger.info("PimpSlap has been disabled!");
    }
    
  
    @Override
    public boolean onCommand(CommandSender sender, Command cmd,
                        String commandLabel, String[] args) {
 
		// Dispatch goes by the label the sender typed, so each alias needs its own test, as
		// falconpunch and fpunch show below.
		if(commandLabel.equalsIgnoreCase("slap")) {
                
                                    // Zero arguments and more than two arguments both fall through
                                    // to the same usage text; only one or two arguments ever move
                                    // a player.
                                    if (args.length == 0) {
                                    	sender.sendMessage("Wrong usage:");
                                        sender.sendMessage("/slap <player> <force>");
                                    }
                                   
                                    else if (args.length == 1) {
                                		// Bukkit.getPlayer returns null when no online player
                                		// matches, and that case is handled first so no later
                                		// branch calls a method on null.
                                		Player target = Bukkit.getPlayer(args[0]);
                                		if(target == null) {
                                			sender.sendMessage(ChatColor.DARK_RED + "Player not found!");
                                		}
                                		else if (sender == target){
                                			sender.sendMessage(ChatColor.GOLD + "Nice try!");
                                		}
                                		else if (target.hasPermission("Slap.hide")){
                                			sender.sendMessage(ChatColor.DARK_RED + "Nice try! This player cannot be slapped!");
                                		}
                                		else if (sender.hasPermission("hidden.slap")){
                                			String targetname = target.getName();
                                			target.sendMessage(ChatColor.DARK_PURPLE + "SOMEONE SLAPPED YOU!");
                                			// getDirection is the unit vector the target faces,
                                			// pitch included, and the negative factor pushes the
                                			// opposite way. Facing (1,0,0) gives velocity
                                			// (-3,0,0), while looking straight down (0,-1,0) gives
                                			// (0,3,0), a launch upward.
                                			target.setVelocity(target.getLocation().getDirection().multiply(-3));
                                			sender.sendMessage(ChatColor.GOLD + targetname + ChatColor.GOLD + " has been succesfully slapped!");
                                		} 	
                                		else if(sender instanceof Player){
                                            String targetname = target.getName();
                                            String sendname = sender.getName();
                                            target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN SLAPPED BY " + sendname + " FOOL");
                                            target.setVelocity(target.getLocation().getDirection().multiply(-3));
                                            Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got slapped by " + sendname +"!");
                                        }
                                        else{
                                            String targetname = target.getName();
                                            target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN SLAPPED BY CONSOLE FOOL");
                                            target.setVelocity(target.getLocation().getDirection().multiply(-3));
                                            Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got slapped by console!");
                                        }
                                    }
                                    else if (args.length == 2) {
                                    	// The target is looked up before the force is parsed, but
                                    	// its null check runs only after the number passes. With a
                                    	// bad number and an unknown name, the sender sees only the
                                    	// number error.
                                    	Player target = Bukkit.getPlayer(args[0]);
                                        try {
                                            int initforce = Integer.parseInt(args[1]);
                                            // This equals -initforce. For example, 5 - 10 = -5, so
                                            // the push goes backward at speed 5, just as the fixed
                                            // -3 does in the one-argument form. It is computed
                                            // before the range check but only used after that
                                            // check passes.
                                            int force = initforce - (initforce * 2);
                                            // Both bounds are strict, so 1 through 998 are
                                            // accepted, and 0 or 999 reach the message below.
                                            if (initforce > 0 && initforce < 999){
                                            	if(target == null) {
                                            		sender.sendMessage(ChatColor.DARK_RED + "Player not found!");
                                            	}
                                            	else if (sender == target){
                                            		sender.sendMessage(ChatColor.GOLD + "Nice try!");
                                            	}
                                            	else if (target.hasPermission("slap.hide")){
                                            		sender.sendMessage(ChatColor.DARK_RED + "Nice try! This player cannot be slapped!");
                                            	}
                                            	else if (sender.hasPermission("hidden.slap")){
                                        			String targetname = target.getName();
                                        			target.sendMessage(ChatColor.DARK_PURPLE + "SOMEONE SLAPPED YOU!");
                                        			target.setVelocity(target.getLocation().getDirection().multiply(force));
                                        			sender.sendMessage(ChatColor.GOLD + targetname + ChatColor.GOLD + " has been succesfully slapped!");
                                        		} 
                                            	else if(sender instanceof Player){
                                                    String targetname = target.getName();
                                                    String sendname = sender.getName();
                                                    target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN SLAPPED BY " + sendname + " FOOL");
                                                    target.setVelocity(target.getLocation().getDirection().multiply(force));
                                                    Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got slapped by " + sendname +"!");
                                                }
                                                else{
                                                    String targetname = target.getName();
                                                    target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN SLAPPED BY CONSOLE FOOL");
                                                    target.setVelocity(target.getLocation().getDirection().multiply(force));
                                                    Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got slapped by console!");
                                                }
                                            }
                                            else {
                                                sender.sendMessage(ChatColor.DARK_RED + "Please choose a number between 0 and 999");
                                            }
                                        } catch (NumberFormatException nfe) {
                                            sender.sendMessage(ChatColor.DARK_RED + "That is not a number.");
                                        }
                                    }
                                    else {
                                    	sender.sendMessage("Wrong usage:");
                                    	sender.sendMessage("/slap <player> <force>");
                                    }
                                }
                                else if (commandLabel.equalsIgnoreCase("falconpunch") || commandLabel.equalsIgnoreCase("fpunch")) {
                                    if (args.length == 0) {
                                    	sender.sendMessage("Wrong usage:");
                                            sender.sendMessage("/falconpunch <player> <force>");
                                    }
                                   
                                    else if (args.length == 1) {
                                		Player target = Bukkit.getPlayer(args[0]);
                                		if(target == null) {
                                			sender.sendMessage(ChatColor.DARK_RED + "Player not found!");
                                		}
                                		else if (sender == target){
                                			sender.sendMessage(ChatColor.GOLD + "Nice try!");
                                		}
                                		else if (target.hasPermission("Slap.hide")){
                                			sender.sendMessage(ChatColor.DARK_RED + "Nice try! This player cannot be falcon punched!");
                                		}
                                		else if (sender.hasPermission("hidden.falconpunch")){
                                			String targetname = target.getName();
                                			target.sendMessage(ChatColor.DARK_PURPLE + "SOMEONE FALCON PUNCHED YOU!");
                                			// A target facing (1,0,0) gets velocity (-10,0,0),
                                			// more than three times the default slap.
                                			target.setVelocity(target.getLocation().getDirection().multiply(-10));
                                			sender.sendMessage(ChatColor.GOLD + targetname + ChatColor.GOLD + " has been succesfully falcon punched!");
                                		} 
                                		else if(sender instanceof Player){
                                            String targetname = target.getName();
                                            String sendname = sender.getName();
                                            target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN FALCON PUNCHED BY BY " + sendname + " FOOL");
                                            target.setVelocity(target.getLocation().getDirection().multiply(-10));
                                            Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got falcon punched by " + sendname +"!");
                                        }
                                        else{
                                            String targetname = target.getName();
                                            target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN FALCON PUNCHED BY CONSOLE FOOL");
                                            target.setVelocity(target.getLocation().getDirection().multiply(-10));
                                            Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got falcon punched by console!");
                                        }
                                    }
                                    else if (args.length == 2) {
                                    	Player target = Bukkit.getPlayer(args[0]);
                                        try {
                                            int initforce = Integer.parseInt(args[1]);
                                            // This is the same negation as for slap: a force of 20
                                            // becomes -20, applied along the target's facing
                                            // direction.
                                            int force = initforce - (initforce * 2);
                                            // The accepted range matches slap: 1 through 998.
                                            if (initforce > 0 && initforce < 999){
                                            	if(target == null) {
                                            		sender.sendMessage(ChatColor.DARK_RED + "Player not found!");
                                            	}
                                            	else if (sender == target){
                                            		sender.sendMessage(ChatColor.GOLD + "Nice try!");
                                            	}
                                            	else if (target.hasPermission("Slap.hide")){
                                            		sender.sendMessage(ChatColor.DARK_RED + "Nice try! This player cannot be slapped!");
                                            	}
                                            	else if (sender.hasPermission("hidden.falconpunch")){
                                        			String targetname = target.getName();
                                        			target.sendMessage(ChatColor.DARK_PURPLE + "SOMEONE FALCON PUNCHED YOU!");
                                        			target.setVelocity(target.getLocation().getDirection().multiply(force));
                                        			sender.sendMessage(ChatColor.GOLD + targetname + ChatColor.GOLD + " has been succesfully falcon punched!");
                                        		} 
                                            	else if(sender instanceof Player){
                                                    String targetname = target.getName();
                                                    String sendname = sender.getName();
                                                    target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN FALCON PUNCHED BY BY " + sendname + " FOOL");
                                                    target.setVelocity(target.getLocation().getDirection().multiply(force));
                                                    Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got falcon punched by " + sendname +"!");
                                                }
                                                else{
                                                    String targetname = target.getName();
                                                    target.sendMessage(ChatColor.DARK_PURPLE + "YOU HAVE BEEN FALCON PUNCHED BY CONSOLE FOOL");
                                                    target.setVelocity(target.getLocation().getDirection().multiply(force));
                                                    Bukkit.broadcastMessage(ChatColor.GOLD + targetname +" just got falcon punched by console!");
                                                }
                                            }
                                            else {
                                                sender.sendMessage(ChatColor.DARK_RED + "Please choose a number between 0 and 999");
                                            }
                                        } catch (NumberFormatException nfe) {
                                            sender.sendMessage(ChatColor.DARK_RED + "That is not a number.");
                                        }
                                    }
                                    else {
                                    	sender.sendMessage("Wrong usage:");
                                        sender.sendMessage("/fpunch <player> <force>");
                                    }
                                }

                                else if (commandLabel.equalsIgnoreCase("slapall")) {
                                    // Here a single permission gates the whole command, whereas
                                    // the targeted commands gate only anonymity with theirs.
                                    if (sender.hasPermission("slap.all")){
                                    	// The broadcast goes out before the loop, so every online
                                    	// player sees it even though the pushes follow.
                                    	Bukkit.broadcastMessage(ChatColor.RED + "Everybody on the server was slapped!");
                                        // Every online player is pushed at speed 2 opposite to
                                        // their own facing, and that includes the sender when it
                                        // is a player. Unlike the targeted commands, there is no
                                        // self or hide check here.
                                        for (final Player all : Bukkit.getOnlinePlayers()) {
                                            all.setVelocity(all.getLocation().getDirection().multiply(-2));
                                        }
                                    }
                                    else{
                                        sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do that");
                                    }
                                }
                                else if (commandLabel.equalsIgnoreCase("pimpslap")) {
                                    // Empty messages act as blank spacer lines in the chat output.
                                    sender.sendMessage("");
                                    sender.sendMessage(ChatColor.WHITE + "=== " + ChatColor.DARK_RED + "Pimpslap " + ChatColor.WHITE+ "===");
                                    sender.sendMessage("");
                                    sender.sendMessage(ChatColor.GREEN + "Authors: " + ChatColor.GOLD + "Jane_Doe & John_Roe.");
                                    sender.sendMessage("");
                                    // This is the same description version string that onEnable
                                    // parses for the update comparison.
                                    sender.sendMessage(ChatColor.GREEN + "Version: " + ChatColor.GOLD + this.getDescription().getVersion());
                                    sender.sendMessage("");
                                    sender.sendMessage(ChatColor.GREEN + "Commands:");
                                    sender.sendMessage("");
                                    sender.sendMessage(ChatColor.GOLD + "/slap - Slap a player!");
                                    sender.sendMessage(ChatColor.GOLD + "/falconpunch - Falconpunch a player!");
                                    sender.sendMessage(ChatColor.GOLD + "/slapall - Slap all players!");
                                    sender.sendMessage("");
                                }
                                                        
                // Every branch has sent its own messages, wrong usage included, so none needs
                // Bukkit's registered usage text, which a false return would add.
                return true;  
    	}

	//Update checker
	@EventHandler
	public void updateCheck(PlayerJoinEvent event){
		// The config flag is read again at each join, so turning Update-check off stops these
		// messages even though updateavail keeps its value from enabling. Only operators are told.
		if(event.getPlayer().isOp() && getConfig().getBoolean("Update-check")){
			// The flag is computed once in onEnable and is not refreshed while the server runs.
			if(updateavail){
				event.getPlayer().sendMessage(ChatColor.GOLD + "A new version of PimpSlap is available!");
			}else{
				event.getPlayer().sendMessage(ChatColor.GOLD + "PimpSlap is up to date!");
			}
		}
	}
 
}
