package me.DorveTro.MultiMOTD;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.ChatColor;

public class motdconfig
{
    private multimotd plugin;


    public motdconfig(multimotd plugin)
    {
        this.plugin = plugin;
    }

    public void loadConfig()
    {
        plugin.getConfig().options().copyHeader(true);
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig();

        getValues();
    }

    public void resetConfig()
    {
        File config = new File(plugin.getDataFolder() + File.separator + "config.yml");
        config.delete();

        plugin.saveDefaultConfig();

        plugin.reloadConfig();

        getValues();
    }

    public void getValues()
    {


        plugin.motd = new ArrayList<String>();
        for(String m : plugin.getConfig().getStringList("MOTD")){
            plugin.motd.add(ChatColor.translateAlternateColorCodes('&',m));
        }

        plugin.loginmotd = new ArrayList<String>();
        for(String m : plugin.getConfig().getStringList("loginMOTD")){
            plugin.loginmotd.add(ChatColor.translateAlternateColorCodes('&',m));
        }


    }
}
