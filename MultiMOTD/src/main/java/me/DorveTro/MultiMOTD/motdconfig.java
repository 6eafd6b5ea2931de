/*
 * Reads the plugin's config into fields on the plugin instance: a unique-player count and two
 * message lists with colour codes translated, refreshed after each save or reset.
 */
package me.DorveTro.MultiMOTD;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.ChatColor;

public class motdconfig {
	// Get the plugin instance
	private multimotd plugin;

	public motdconfig(multimotd plugin) {
		this.plugin = plugin;
	}

	// Setup the config
	public void loadConfig() {
		plugin.getConfig().options().copyHeader(true);
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
		getValues();
	}
	
	// Reset the config
	public void resetConfig() {
		// Deleting the file first lets saveDefaultConfig write a fresh copy, since it leaves an
		// existing file alone.
		new File(plugin.getDataFolder() + File.separator + "config.yml").delete();
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
		getValues();
	}

	// Get the values in the config
	public void getValues() {
		plugin.uniquePlayers = plugin.getConfig().getInt("uniquePlayers", 0);
		
		// A new list on each call keeps entries from earlier loads from piling up.
		plugin.motd = new ArrayList<String>();
		
		for (String m : plugin.getConfig().getStringList("MOTD"))
			plugin.motd.add(ChatColor.translateAlternateColorCodes('&', m));
		
		plugin.loginmotd = new ArrayList<String>();
		
		for (String m : plugin.getConfig().getStringList("loginMOTD"))
			plugin.loginmotd.add(ChatColor.translateAlternateColorCodes('&', m));
	}
}
