// Stand-in for Bukkit's Server: the plain values of a new server, not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = new ArrayList<World>(List.of(new World("world")));
	/** The players online, kept by the host. */
	public final List<Player> onlinePlayers = new ArrayList<Player>();

	public PluginManager getPluginManager() { return pluginManager; }
	/**
	 * Only the overworld, unlike Bukkit, which also loads nether and end worlds when allowed.
	 */
	public List<World> getWorlds() { return worlds; }
	public Player[] getOnlinePlayers() { return onlinePlayers.toArray(new Player[0]); }
	public boolean getAllowNether() { return true; }
	public boolean getAllowEnd() { return true; }
	public boolean getAllowFlight() { return false; }
	public GameMode getDefaultGameMode() { return GameMode.SURVIVAL; }
	public String getBukkitVersion() { return "1.0-standin"; }
	public String getIp() { return ""; }
	public int getPort() { return 25565; }
	public boolean getOnlineMode() { return true; }
	public int getMaxPlayers() { return 20; }
	public String getMotd() { return "A Minecraft Server"; }
	public String getServerId() { return "unnamed"; }
	/**
	 * Always empty here; Bukkit reflects the ban list.
	 */
	public Set<OfflinePlayer> getBannedPlayers() { return Collections.emptySet(); }
	public Set<OfflinePlayer> getWhitelistedPlayers() { return Collections.emptySet(); }
	public boolean hasWhitelist() { return false; }
	public boolean isHardcore() { return false; }
}
