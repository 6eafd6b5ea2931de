// Stand-in for Bukkit's Player: the plain values of a new player, not the real API.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements OfflinePlayer {
	private final World world;
	private boolean op;
	/** Set by the host once the player has joined. */
	public boolean playedBefore;

	public Player(String name, World world) {
		super(name);
		this.world = world;
	}

	/** A player has a permission when op, as a server does for permissions that no plug-in declares. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public void setOp(boolean op) { this.op = op; }
	public boolean isOp() { return op; }
	public boolean hasPlayedBefore() { return playedBefore; }
	public InetSocketAddress getAddress() { return new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000); }
	public World getWorld() { return world; }
	public Location getLocation() { return world.getSpawnLocation(); }
	public String getDisplayName() { return getName(); }
	public boolean getAllowFlight() { return false; }
	public int getTotalExperience() { return 0; }
	public float getExp() { return 0; }
	public int getLevel() { return 0; }
	public int getExpToLevel() { return 7; }
	public int getFoodLevel() { return 20; }
	public float getSaturation() { return 5; }
	public double getHealth() { return 20; }
	public long getPlayerTime() { return world.getTime(); }
	public long getPlayerTimeOffset() { return 0; }
	public GameMode getGameMode() { return GameMode.SURVIVAL; }
}
