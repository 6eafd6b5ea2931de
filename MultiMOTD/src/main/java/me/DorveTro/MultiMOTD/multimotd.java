package me.DorveTro.MultiMOTD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin class itself is both the event listener and the executor for /multimotd; onEnable
 * registers it in both roles.
 */
public class multimotd extends JavaPlugin implements Listener, CommandExecutor
{
	Logger log;
	
	/**
	 * One Random is shared by the server-list and login message picks.
	 */
	Random random = new Random();
	
	/**
	 * Replaced with a fresh instance on every format call, so date placeholders show the time of
	 * that call.
	 */
	Calendar date = Calendar.getInstance();
	
	/**
	 * Candidate server-list messages. When empty, a fixed notice is shown instead.
	 */
	List<String> motd = new ArrayList<String>();
	
	/**
	 * Candidate login messages. When empty, a fixed notice is sent instead.
	 */
	List<String> loginmotd = new ArrayList<String>();
	
	/**
	 * Count of first joins, kept equal to the "uniquePlayers" config key whenever a new player
	 * joins.
	 */
	public int uniquePlayers = 0;
	public motdconfig config;
	
	/**
	 * When the plugin is enabled.
	 */
	public void onEnable()
	{
		this.log = this.getLogger();
		
		// Registering this class activates onPing and onJoin.
		this.getServer().getPluginManager().registerEvents(this, this);
		
		// The command must be declared in plugin.yml, because getCommand returns null otherwise.
		this.getCommand("multimotd").setExecutor(this);
		
		this.config = new motdconfig(this);
		this.config.loadConfig();
	}
	
	/**
	 * When the plugin is disabled.
	 */
	public void onDisable() {}
	
	/**
	 * Handles commands.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Command /multimotd
		if(label.equalsIgnoreCase("multimotd"))
		{
			// A sender holding none of the ten nodes only gets the denial message, even for help.
			if(multimotd.hasPerm(sender, "any"))
			{
				// With no subcommand, help lists only the entries the sender may use, so its
				// length varies per sender.
				if(args.length < 1)
				{
					// Get help info
					sender.sendMessage("");
					sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands" + ChatColor.GOLD + " -----");
					if(multimotd.hasPerm(sender, "any_motd")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd   " + ChatColor.RED + "Commands relating to the server list motd");
					if(multimotd.hasPerm(sender, "any_loginmotd")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd   " + ChatColor.RED + "Commands relating to the motd on login");
					if(sender.hasPermission("multimotd.reload")) sender.sendMessage(ChatColor.GOLD + "/multimotd reload   " + ChatColor.RED + "Reload MultiMOTD");
					if(sender.hasPermission("multimotd.reset")) sender.sendMessage(ChatColor.GOLD + "/multimotd reset   " + ChatColor.RED + "Reset the MultiMOTD config file");
					return true;
				}
				else if(args[0].equalsIgnoreCase("motd"))
				{
					if(multimotd.hasPerm(sender, "any_motd"))
					{
						if(args.length < 2)
						{
							// Get help info
							sender.sendMessage("");
							sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands - MOTD" + ChatColor.GOLD + " -----");
							if(sender.hasPermission("multimotd.motd.enabled.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd enabled   " + ChatColor.RED + "Check if the MOTD is enabled");
							if(sender.hasPermission("multimotd.motd.enabled.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd enabled [true/false]   " + ChatColor.RED + "Set if the MOTD is enabled");
							if(sender.hasPermission("multimotd.motd.random.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd random   " + ChatColor.RED + "Check if the MOTD is random");
							if(sender.hasPermission("multimotd.motd.random.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd random [true/false]   " + ChatColor.RED + "Set if the MOTD is random");
							return true;
						}
						else if(args[1].equalsIgnoreCase("enabled"))
						{
							// The outer test admits holders of either node. Each form then checks
							// its own node again, so a change-only holder is denied on the check
							// form and the other way round.
							if(sender.hasPermission("multimotd.motd.enabled.check") || sender.hasPermission("multimotd.motd.enabled.change"))
							{
								// Exactly two arguments reads the value, three writes it, and any
								// other count gets the usage text.
								if(args.length == 2)
								{
									if(sender.hasPermission("multimotd.motd.enabled.check"))
									{
										// Get MOTD Enabled status.
										boolean enabled = this.getConfig().getBoolean("enableMOTD");
										String text = "MOTD Enabled Status: " + enabled;
										
										// Set text colour
										if(enabled) text = ChatColor.GREEN + text;
										else text = ChatColor.RED + text;
										
										// Send the status to the player
										if(sender instanceof Player) sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else if(args.length == 3)
								{
									if(sender.hasPermission("multimotd.motd.enabled.change"))
									{
										// Set the value of the boolean.
										boolean value = true;
										// Only "true" or "false" in any case is accepted. Anything
										// else returns before the config is touched.
										if(args[2].equalsIgnoreCase("false")) value = false;
										else if(!args[2].equalsIgnoreCase("true"))
										{
											sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd motd enabled [true/false]");
											return true;
										}
										
										// Change and save the new config
										this.reloadConfig();
										// reloadConfig runs just before the set, so that
										// saveConfig writes back the file's current contents plus
										// this one change, rather than an older in-memory copy.
										this.getConfig().set("enableMOTD", value);
										this.saveConfig();
										
										// Set the text and colour.
										String text = "The MOTD is now ";
										if(value) text = ChatColor.GREEN + text + "Enabled!";
										else text = ChatColor.RED + text + "Disabled!";
										
										// Send response back to player.
										if(sender instanceof Player)
										{
											sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
											// The log line is written only for players, because a
											// console sender already sees the reply in the
											// console.
											if(value) this.log.info(ChatColor.GREEN + sender.getName() + " enabled the MOTD!");
											else this.log.info(ChatColor.RED + sender.getName() + " disabled the MOTD!");
										}
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd motd enabled [true/false]");
									sender.sendMessage(ChatColor.RED + "Anything in Square Brackets [] is optional!");
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
							}
						}
						else if(args[1].equalsIgnoreCase("random"))
						{
							if(sender.hasPermission("multimotd.motd.random.check") || sender.hasPermission("multimotd.motd.random.change"))
							{
								if(args.length == 2)
								{
									if(sender.hasPermission("multimotd.motd.random.check"))
									{
										// Get MOTD Randomisation status.
										boolean enabled = this.getConfig().getBoolean("randomMOTD");
										String text = "MOTD Randomisation: " + enabled;
										
										// Set text colour.
										if(enabled) text = ChatColor.GREEN + text;
										else text = ChatColor.RED + text;
										
										// Send status to player.
										if(sender instanceof Player) sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else if(args.length == 3)
								{
									if(sender.hasPermission("multimotd.motd.random.change"))
									{
										boolean value = true;
										if(args[2].equalsIgnoreCase("false")) value = false;
										else if(!args[2].equalsIgnoreCase("true"))
										{
											sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd motd random [true/false]");
											return true;
										}
										
										// Change and save the new config
										this.reloadConfig();
										this.getConfig().set("randomMOTD", value);
										this.saveConfig();
										
										// Set the text and colour.
										String text = "The MOTD is ";
										if(value) text = ChatColor.GREEN + text + "now random!";
										else text = ChatColor.RED + text + "no longer random!";
										
										// Send response back to player.
										if(sender instanceof Player)
										{
											sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
											if(value) this.log.info(ChatColor.GREEN + sender.getName() + " made the MOTD random!");
											else this.log.info(ChatColor.RED + sender.getName() + " made the MOTD no longer random!");
										}
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd motd random [true/false]");
									sender.sendMessage(ChatColor.RED + "Anything in Square Brackets [] is optional!");
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You don not have permission to perform that command!");
							}
						}
						else
						{
							// Get help info
							sender.sendMessage("");
							sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands - MOTD" + ChatColor.GOLD + " -----");
							if(sender.hasPermission("multimotd.motd.enabled.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd enabled   " + ChatColor.RED + "Check if the MOTD is enabled");
							if(sender.hasPermission("multimotd.motd.enabled.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd enabled [true/false]   " + ChatColor.RED + "Set if the MOTD is enabled");
							if(sender.hasPermission("multimotd.motd.random.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd random   " + ChatColor.RED + "Check if the MOTD is random");
							if(sender.hasPermission("multimotd.motd.random.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd random [true/false]   " + ChatColor.RED + "Set if the MOTD is random");
							return true;
						}
					}
					else sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
				}
				else if(args[0].equalsIgnoreCase("loginmotd"))
				{
					if(multimotd.hasPerm(sender, "any_loginmotd"))
					{
						if(args.length < 2)
						{
							// Get help info
							sender.sendMessage("");
							sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands - Login MOTD" + ChatColor.GOLD + " -----");
							if(sender.hasPermission("multimotd.loginmotd.enabled.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd enabled   " + ChatColor.RED + "Check if the Login MOTD is enabled");
							if(sender.hasPermission("multimotd.loginmotd.enabled.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd enabled [true/false]   " + ChatColor.RED + "Set if the Login MOTD is enabled");
							if(sender.hasPermission("multimotd.loginmotd.random.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd random   " + ChatColor.RED + "Check if the Login MOTD is random");
							if(sender.hasPermission("multimotd.loginmotd.random.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd random [true/false]   " + ChatColor.RED + "Set if the Login MOTD is random");
							return true;
						}
						else if(args[1].equalsIgnoreCase("enabled"))
						{
							if(sender.hasPermission("multimotd.loginmotd.enabled.check") || sender.hasPermission("multimotd.loginmotd.enabled.change"))
							{
								if(args.length == 2)
								{
									if(sender.hasPermission("multimotd.loginmotd.enabled.check"))
									{
										// Get MOTD Enabled status
										boolean enabled = this.getConfig().getBoolean("enableLoginMOTD");
										String text = "Login MOTD Enabled Status: " + enabled;
										
										// Set text colour
										if(enabled) text = ChatColor.GREEN + text;
										else text = ChatColor.RED + text;
										
										// Send status to the player
										if(sender instanceof Player) sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else if(args.length == 3)
								{
									if(sender.hasPermission("multimotd.loginmotd.enabled.change"))
									{
										// Set the value of the boolean.
										boolean value = true;
										if(args[2].equalsIgnoreCase("false")) value = false;
										else if(!args[2].equalsIgnoreCase("true"))
										{
											sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd loginmotd enabled [true/false]");
											return true;
										}
										
										// Change and save the new config
										this.reloadConfig();
										this.getConfig().set("enableLoginMOTD", value);
										this.saveConfig();
										
										// Set the text and colour.
										String text = "The Login MOTD is now ";
										if(value) text = ChatColor.GREEN + text + "Enabled!";
										else text = ChatColor.RED + text + "Disabled!";
										
										// Send response back to player.
										if(sender instanceof Player)
										{
											sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
											if(value) this.log.info(ChatColor.GREEN + sender.getName() + " enabled the Login MOTD!");
											else this.log.info(ChatColor.RED + sender.getName() + " disabled the Login MOTD!");
										}
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd loginmotd enabled [true/false]");
									sender.sendMessage(ChatColor.RED + "Anything in Square Brackets [] is optional!");
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
								return true;
							}
						}
						else if(args[1].equalsIgnoreCase("random"))
						{
							if(sender.hasPermission("multimotd.loginmotd.random.check") || sender.hasPermission("multimotd.loginmotd.random.change"))
							{
								if(args.length == 2)
								{
									if(sender.hasPermission("multimotd.loginmotd.random.check"))
									{
										// Get MOTD Randomisation status.
										boolean enabled = this.getConfig().getBoolean("randomLoginMOTD");
										String text = "Login MOTD Randomisation: " + enabled;
										
										// Set text colour
										if(enabled) text = ChatColor.GREEN + text;
										else text = ChatColor.RED + text;
										
										// Send the status to the player.
										if(sender instanceof Player) sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else if(args.length == 3)
								{
									if(sender.hasPermission("multimotd.loginmotd.random.change"))
									{
										// Set the value of the boolean.
										boolean value = true;
										if(args[2].equalsIgnoreCase("false")) value = false;
										else if(!args[2].equalsIgnoreCase("true"))
										{
											sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd loginmotd random [true/false]");
											return true;
										}
										
										// Change and save the new config
										this.reloadConfig();
										this.getConfig().set("randomLoginMOTD", value);
										this.saveConfig();
										
										// Set the text and colour.
										String text = "The Login MOTD is ";
										if(value) text = ChatColor.GREEN + text + "now random!";
										else text = ChatColor.RED + text + "no longer random!";
										
										// Send response back to player.
										if(sender instanceof Player)
										{
											sender.sendMessage(ChatColor.GOLD + "[MultiMOTD] " + text);
											if(value) this.log.info(ChatColor.GREEN + sender.getName() + " made the Login MOTD random!");
											else this.log.info(ChatColor.RED + sender.getName() + " made the Login MOTD no longer random!");
										}
										else sender.sendMessage(text);
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "Incorrect Usage: /multimotd loginmotd random [true/false]");
									sender.sendMessage(ChatColor.RED + "Anything in Square Brackets [] is optional!");
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
								return true;
							}
						}
						else
						{
							// Get help info
							sender.sendMessage("");
							sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands - Login MOTD" + ChatColor.GOLD + " -----");
							if(sender.hasPermission("multimotd.loginmotd.enabled.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd enabled   " + ChatColor.RED + "Check if the Login MOTD is enabled");
							if(sender.hasPermission("multimotd.loginmotd.enabled.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd enabled [true/false]   " + ChatColor.RED + "Set if the Login MOTD is enabled");
							if(sender.hasPermission("multimotd.loginmotd.random.check")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd random   " + ChatColor.RED + "Check if the Login MOTD is random");
							if(sender.hasPermission("multimotd.loginmotd.random.change")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd random [true/false]   " + ChatColor.RED + "Set if the Login MOTD is random");
							return true;
						}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
						return true;
					}
				}
				else if(args[0].equalsIgnoreCase("reload"))
				{
					if(sender.hasPermission("multimotd.reload"))
					{
						// The file is reread first, so anything getValues takes from the plugin
						// config reflects the current file.
						this.reloadConfig();
						this.config.getValues();
						sender.sendMessage(ChatColor.GREEN + "MultiMOTD was successfully reloaded!");
						if(sender instanceof Player) this.log.info(ChatColor.GREEN + "MultiMOTD was successfully reloaded by " + sender.getName() + "!");
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
						return true;
					}
				}
				else if(args[0].equalsIgnoreCase("reset"))
				{
					if(sender.hasPermission("multimotd.reset"))
					{
						this.config.resetConfig();
						sender.sendMessage(ChatColor.GREEN + "MultiMOTD was successfully reset!");
						if(sender instanceof Player) this.log.info(ChatColor.GREEN + "MultiMOTD was successfully reset by " + sender.getName() + "!");
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
						return true;
					}
				}
				else
				{
					// Get help info
					sender.sendMessage("");
					sender.sendMessage(ChatColor.GOLD + "----- " + ChatColor.RED + "MultiMOTD Commands" + ChatColor.GOLD + " -----");
					if(multimotd.hasPerm(sender, "any_motd")) sender.sendMessage(ChatColor.GOLD + "/multimotd motd   " + ChatColor.RED + "Commands relating to the server list motd");
					if(multimotd.hasPerm(sender, "any_loginmotd")) sender.sendMessage(ChatColor.GOLD + "/multimotd loginmotd   " + ChatColor.RED + "Commands relating to the motd on login");
					if(sender.hasPermission("multimotd.reload")) sender.sendMessage(ChatColor.GOLD + "/multimotd reload   " + ChatColor.RED + "Reload MultiMOTD");
					if(sender.hasPermission("multimotd.reset")) sender.sendMessage(ChatColor.GOLD + "/multimotd reset   " + ChatColor.RED + "Reset the MultiMOTD config file");
				}
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "You do not have permission to perform that command!");
			}
		}
		
		// Returning true on every path means Bukkit never prints the plugin.yml usage text for
		// this command.
		return true;
	}
	
	/**
	 * When the ServerListPingEvent is called.
	 * @param event - The ServerListPingEvent object.
	 */
	@EventHandler
	public void onPing(ServerListPingEvent event)
	{
		// Return if the MOTD is disabled.
		if(!this.getConfig().getBoolean("enableMOTD")) return;
		
		// The MOTD
		String motd = "";
		
		// Decide whether to get a random MOTD or not.
		if(this.motd.isEmpty())
		{
			// This branch also keeps nextInt below from being called with 0, which Random rejects.
			motd = ChatColor.RED + "MultiMOTD is working but no MOTD has been set, please set one!";
		}
		else if(this.getConfig().getBoolean("randomMOTD"))
		{
			// nextInt(size) picks an index from 0 to size - 1, so every entry can be chosen.
			motd = this.motd.get(this.random.nextInt(this.motd.size()));
		}
		else
		{
			// When randomisation is off, only the first entry is ever shown.
			motd = this.motd.get(0);
		}
		
		// Format the MOTD.
		motd = this.format(motd);
		
		// Set the MOTD.
		event.setMotd(motd);
	}
	
	/**
	 * When the PlayerJoinEvent occurs.
	 * @param event - The PlayerJoinEvent object.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event)
	{		
		// Check if this is a NEW player
		if(!event.getPlayer().hasPlayedBefore())
		{
			// The file is reread before the count is read and written back. This keeps edits made
			// to the file since the last load and bases the count on the saved value. Only first
			// joins are counted, and a missing key counts as 0, so the first new player stores 1.
			this.reloadConfig();
			this.uniquePlayers = this.getConfig().getInt("uniquePlayers", 0) + 1;
			this.getConfig().set("uniquePlayers", this.uniquePlayers);
			this.saveConfig();
		}
		
		// Return if the Login MOTD is disabled.
		if(!this.getConfig().getBoolean("enableLoginMOTD")) return;
		
		// Get player information.
		Player p = event.getPlayer();
		
		// Get world information.
		World w = p.getWorld();
		
		// This local list collects the lines to send; the field of the same name holds the
		// configured messages.
		List<String> loginmotd = new ArrayList<String>();

		// The MOTD
		String message = "";
		
		// Decide whether to get a random MOTD or not.
		if(this.loginmotd.isEmpty())
		{
			message = ChatColor.RED + "MultiMOTD is working but no login MOTD has been set, please set one!";
		}
		else if(this.getConfig().getBoolean("randomLoginMOTD"))
		{
			message = this.loginmotd.get(this.random.nextInt(this.loginmotd.size()));
		}
		else
		{
			message = this.loginmotd.get(0);
		}
		
		// Format the MOTD.
		message = this.format(message);
		
		// Player replaces
		message = message.replaceAll("%player_name%", p.getName());												// Add player name
		// These replacements run after format. Text that format inserted, such as the server MOTD,
		// is therefore also scanned for player and world placeholders. getHostAddress gives the
		// numeric address text of the connection.
		message = message.replaceAll("%player_ip%", p.getAddress().getAddress().getHostAddress());				// Add player IP
		message = message.replaceAll("%player_loc%", p.getLocation().getBlockX() + ", " +
													 p.getLocation().getBlockY() + ", " +
													 p.getLocation().getBlockZ());									// Add player block location
		message = message.replaceAll("%player_display%", p.getDisplayName());									// Add player displayname
		message = message.replaceAll("%player_fly%", p.getAllowFlight() + "");									// Add whether player can fly
		message = message.replaceAll("%player_exp_total%", p.getTotalExperience() + "");						// Add total player xp
		message = message.replaceAll("%player_exp%", p.getExp() + "");											// Add the amount of xp player has
		message = message.replaceAll("%player_level%", p.getLevel() + "");										// Add the level of the player
		message = message.replaceAll("%player_exptolevel%", p.getExpToLevel() + "");							// Add xp amount to next player level
		message = message.replaceAll("%player_food%", p.getFoodLevel() + "");									// Add the player food level
		// Integer division: a food level of 7 gives "3 food notches".
		message = message.replaceAll("%player_food_bars%", (p.getFoodLevel() / 2) + " food notches");			// Add the player food level in notches
		message = message.replaceAll("%player_saturation%", p.getSaturation() + "");							// Add the saturation of the player
		message = message.replaceAll("%player_health%", p.getHealth() + "");									// Add the player health
		// Health is halved for hearts, so 20 health gives 10.
		message = message.replaceAll("%player_health_hearts%", (p.getHealth() / 2) + " hearts");				// Add the player health in hearts
		message = message.replaceAll("%player_time%", p.getPlayerTime() + "");									// Add the players tick time
		// Uses parseIngameTime, so player tick 0 reads "6:00 AM".
		message = message.replaceAll("%player_time_am_pm%", multimotd.parseIngameTime(p.getPlayerTime()));		// Add the players time in AM/PM notation
		message = message.replaceAll("%player_time_offset%", p.getPlayerTimeOffset() + "");						// Add the players time offset amount
		message = message.replaceAll("%player_gm%", p.getGameMode().toString());								// Add the players gamemode
		message = message.replaceAll("%player_op%", p.isOp() + "");												// Add whether the player is OP or not
		// World Replaces
		message = message.replaceAll("%world%", w.getName());													// Add the world name
		message = message.replaceAll("%world_spawn%", w.getSpawnLocation().getBlockX() + ", " + 
													  w.getSpawnLocation().getBlockY() + ", " +
													  w.getSpawnLocation().getBlockZ());						// Add the world's spawn location
		message = message.replaceAll("%time%", w.getTime() + "");												// Add the world tick time
		message = message.replaceAll("%time_am_pm%", multimotd.parseIngameTime(w.getTime()));					// Add the world time in AM/PM notation
		message = message.replaceAll("%rain%", w.hasStorm() + "");												// Add whether it is raining in the world
		message = message.replaceAll("%thunder%", w.isThundering() + "");										// Add whether there is thunder in the world
		message = message.replaceAll("%ambient_spawnlimit%", w.getAmbientSpawnLimit() + "");					// Add the ambient spawn limit of the world
		message = message.replaceAll("%animal_spawnlimit%", w.getAnimalSpawnLimit() + "");						// Add the animal spawn limit of the world
		message = message.replaceAll("%water_spawnlimit%", w.getWaterAnimalSpawnLimit() + "");					// Add the water creature spawn limit of the world
		message = message.replaceAll("%monster_spawnlimit%", w.getMonsterSpawnLimit() + "");					// Add the monster spawn limit of the world
		message = message.replaceAll("%structures%", w.canGenerateStructures() + "");							// Add if world structure generation is allowed
		message = message.replaceAll("%animals%", w.getAllowAnimals() + "");									// Add if animal spawning it allowed in the world
		message = message.replaceAll("%monsters%", w.getAllowMonsters() + "");									// Add if monster spawning is allowed in the world
		message = message.replaceAll("%seed%", w.getSeed() + "");												// Add the world seed
		// getValue gives the numeric difficulty; %difficulty_text% gives the enum name.
		message = message.replaceAll("%difficulty%", w.getDifficulty().getValue() + "");						// Add the world difficulty
		message = message.replaceAll("%difficulty_text%", w.getDifficulty().toString());						// Add the world difficulty in string text
		message = message.replaceAll("%pvp%", w.getPVP() + "");													// Add whether world pvp is enabled
		// Server Replaces
		if(message.contains("%whitelisted%"))																	// Add whitelisted users
		{
			String wl = "";
			// Builds "a, b, " and then cuts the final ", ". No players gives an empty string, and
			// one player "a, " gives "a".
			for(OfflinePlayer player : this.getServer().getWhitelistedPlayers()) wl += player.getName() + ", ";
			message = message.replaceAll("%whitelisted%", wl.length() >= 2 ? wl.substring(0, wl.length() - 2) : wl);
		}
		if(message.contains("%banned%"))																		// Add banned users
		{
			String bl = "";
			for(OfflinePlayer player : this.getServer().getBannedPlayers()) bl += player.getName() + ", ";
			message = message.replaceAll("%banned%", bl.length() >= 2 ? bl.substring(0, bl.length() - 2) : bl);
		}
		
		// Add multiple lines
		if(message.contains("%n%"))
		{
			// split drops trailing empty strings and keeps leading ones. "Hi%n%There%n%" sends two
			// lines, "Hi" and "There", while "%n%Hi" sends an empty line first.
			String[] ss = message.split("%n%");
			for(String m : ss) loginmotd.add(m);
		}
		else
		{
			loginmotd.add(message);
		}
		
		// Send the player their login motd
		for(String m : loginmotd) p.sendMessage(m);
	}
	
	/**
	 * Formats a string with MultiMOTD placeholders
	 * @param s - String to format.
	 * @return formatted string.
	 */
	public String format(String s)
	{
		// Set Calendar
		this.date = Calendar.getInstance();
		
		// Date and time placeholders
		s = s.replaceAll("%millisecond%", this.date.get(Calendar.MILLISECOND)  + "");							 // Add the millisecond
		// replaceAll treats each placeholder as a regular expression and each inserted value as a
		// replacement pattern, so a $ or \ in an inserted value has special meaning. Every
		// placeholder ends with %, so %month% does not match inside %month_text% and %time% does
		// not match inside %player_time%. The order of calls therefore matters only where an
		// inserted value itself contains placeholders.
		s = s.replaceAll("%second%", 	  this.date.get(Calendar.SECOND) + ""); 								 // Add the second
		s = s.replaceAll("%minute%", 	  this.date.get(Calendar.MINUTE) + "");									 // Add the minute
		// Calendar.HOUR runs 0..11, so noon and midnight both read 0.
		s = s.replaceAll("%hour%",   	  this.date.get(Calendar.HOUR) + "");									 // Add the hour
		// HOUR_OF_DAY runs 0..23.
		s = s.replaceAll("%24hour%", 	  this.date.get(Calendar.HOUR_OF_DAY) + ""); 							 // Add the hour in 24 hour notation
		if(s.contains("%am_pm%"))																				 // Add whether AM or PM
		{
			// AM_PM is 0 for Calendar.AM and 1 for PM.
			if(this.date.get(Calendar.AM_PM) == 0) s = s.replaceAll("%am_pm%", "AM");
			else s = s.replaceAll("%am_pm%", "PM");
		}
		s = s.replaceAll("%day%", 	  this.date.get(Calendar.DAY_OF_MONTH) + "");							 // Add the day of the month
		// Calendar months count from 0, so January is 0 and is shown as 1 by the +1 below.
		int num = this.date.get(Calendar.MONTH);																 // The number of the month
		if(s.contains("%month_text%"))																			 // Add the text based month
		{
			// The month name follows the server's default locale.
			s = s.replaceAll("%month_text%", this.date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
		}
		s = s.replaceAll("%month%", 	  (num + 1) + "");
		s = s.replaceAll("%year%", 		  this.date.get(Calendar.YEAR) + ""); 									 // Add the year
		// Server Placeholders
		s = s.replaceAll("%nether%", 	  this.getServer().getAllowNether() + ""); 								 // Whether the nether is enabled
		s = s.replaceAll("%end%", 		  this.getServer().getAllowEnd() + ""); 								 // Whether the end is enabled
		s = s.replaceAll("%fly%",	 	  this.getServer().getAllowFlight() + ""); 								 // Whether flying is enabled
		s = s.replaceAll("%default_gm%",  this.getServer().getDefaultGameMode().toString()); 					 // The default game mode of the server
		String bukkitver = this.getServer().getBukkitVersion(); 												 // The Bukkit version server is running
		s = s.replaceAll("%bukkitver%", bukkitver); 
		// Keeps the part before the first '-': "abc-def" gives "abc". Without a '-' the whole
		// string is used.
		s = s.replaceAll("%bukkitver_simple%", (bukkitver.contains("-")) ? bukkitver.substring(0, bukkitver.indexOf("-")) : bukkitver); 
		s = s.replaceAll("%ip%",          this.getServer().getIp() + ""); 										 // The IP of the server
		s = s.replaceAll("%port%",        this.getServer().getPort() + ""); 									 // The port used by the server
		s = s.replaceAll("%players%",     this.getServer().getOnlinePlayers().length + "");						 // The number of players on the server
		s = s.replaceAll("%onlinemode%",  this.getServer().getOnlineMode() + ""); 								 // Whether online mode is enabled
		s = s.replaceAll("%maxplayers%",  this.getServer().getMaxPlayers() + ""); 								 // The maximum number of players allowed
		// This shows the field as last set by a first join, not a fresh read of the config.
		s = s.replaceAll("%unique%",      this.uniquePlayers + ""); 											 // The number of unique players mapped by MultiMOTD
		// The server MOTD is inserted here, so any placeholders in it that are handled further
		// down this method are replaced as well.
		s = s.replaceAll("%motd%",        this.getServer().getMotd()); 											 // The current MOTD
		s = s.replaceAll("%serverid%",    this.getServer().getServerId() + ""); 								 // The ID of the server
		s = s.replaceAll("%bannedplayercount%", this.getServer().getBannedPlayers().size() + ""); 					 // The number of users on the banlist
		s = s.replaceAll("%whitelist%",	  this.getServer().hasWhitelist() + ""); 								 // Whether a whitelist is in place
		s = s.replaceAll("%whitelistplayercount%", this.getServer().getWhitelistedPlayers().size() + ""); 			 // The number of users whitelisted on the server
		s = s.replaceAll("%hardcore%",    this.getServer().isHardcore() + ""); 									 // Whether hardcore is enabled on the server
		if(s.contains("%worlds%"))
		{
			String w = "";
			for(World world : this.getServer().getWorlds()) w += world.getName() + ", ";
			// Drops the trailing ", " left by the loop.
			s = s.replaceAll("%worlds%", w.substring(0, w.length() - 2));
		}
		if(s.contains("%plugins%"))
		{
			String p = "";
			for(Plugin plugin : this.getServer().getPluginManager().getPlugins()) p += plugin.getName() + ", ";
			// With no plugins the empty string is inserted as is.
			s = s.replaceAll("%plugins%", p.length() >= 2 ? p.substring(0, p.length() - 2) : p);
		}
		
		return s;
	}
	
	/**
	 * Parse the ingame time
	 * @param time - The ingame time in ticks
	 * @return ingame time as a string
	 */
	public static String parseIngameTime(long time)
	{
		// One in-game day is 24000 ticks and one hour is 1000 ticks. Java's % keeps the sign of
		// the dividend, so gameTime lies in 0..23999 only for a non-negative tick count.
		long gameTime = time % 24000; // A day is 24000 ticks
		// Tick 0 is taken as 6 AM, so hours runs from 6 to 29 before the wrap steps below. For
		// example, 1500 ticks gives 1 + 6 = 7 hours and 30 minutes, shown as "7:30 AM".
		long hours = (gameTime / 1000) + 6; // Parse ingame time to match up with "working" hours
		// Scales the leftover ticks within the hour to 0..59 minutes with integer division; 500
		// ticks gives 500 * 60 / 1000 = 30.
		long minutes = ((gameTime % 1000) * 60) / 1000;
		String ampm = "AM";
		
		if(hours >= 12)
		{
			hours -= 12;
			ampm = "PM";
		}
		
		// A second wrap is needed because hours can reach 29. Tick 18000 gives 18 + 6 = 24; the
		// first step turns it into 12 PM and this step into 0 AM, which then reads "12:00 AM".
		// Ticks 18000..23999 all land here as 0..5 AM.
		if(hours >= 12)
		{
			hours -= 12;
			ampm = "AM";
		}
			
		// Hour 0 is shown as 12. So 6000 ticks, which gives 12 and then wraps to 0 PM, reads
		// "12:00 PM".
		if(hours == 0) hours = 12;
		
		// Pads to two digits by keeping the last two characters: 5 becomes "05", and 30 becomes
		// "030" and then "30".
		String mm = "0" + minutes;
		mm = mm.substring(mm.length() - 2, mm.length());
		return hours + ":" + mm + " " + ampm;
	}
	
	/**
	 * Used to check if a command sender has permission to do something.
	 * @param s - CommandSender to check.
	 * @param perm - The permission node.
	 * @return if the command sender has the permission..
	 */
	public static boolean hasPerm(CommandSender s, String perm)
	{
		// Keys are compared ignoring case. "any" passes if the sender holds any of the ten
		// MultiMOTD nodes, including reload and reset. "any_motd" and "any_loginmotd" each cover
		// only their four nodes.
		if(perm.equalsIgnoreCase("any"))
		{
			if(s.hasPermission("multimotd.motd.enabled.check")) return true;
			if(s.hasPermission("multimotd.motd.enabled.change")) return true;
			if(s.hasPermission("multimotd.motd.random.check")) return true;
			if(s.hasPermission("multimotd.motd.random.change")) return true;
			
			if(s.hasPermission("multimotd.loginmotd.enabled.check")) return true;
			if(s.hasPermission("multimotd.loginmotd.enabled.change")) return true;
			if(s.hasPermission("multimotd.loginmotd.random.check")) return true;
			if(s.hasPermission("multimotd.loginmotd.random.change")) return true;
			
			if(s.hasPermission("multimotd.reload")) return true;
			if(s.hasPermission("multimotd.reset")) return true;
		}
		else if(perm.equalsIgnoreCase("any_motd"))
		{
			if(s.hasPermission("multimotd.motd.enabled.check")) return true;
			if(s.hasPermission("multimotd.motd.enabled.change")) return true;
			if(s.hasPermission("multimotd.motd.random.check")) return true;
			if(s.hasPermission("multimotd.motd.random.change")) return true;
		}
		else if(perm.equalsIgnoreCase("any_loginmotd"))
		{
			if(s.hasPermission("multimotd.loginmotd.enabled.check")) return true;
			if(s.hasPermission("multimotd.loginmotd.enabled.change")) return true;
			if(s.hasPermission("multimotd.loginmotd.random.check")) return true;
			if(s.hasPermission("multimotd.loginmotd.random.change")) return true;
		}
		
		// An unknown key, or a sender with none of the listed nodes, gets false.
		return false;
	}

}
