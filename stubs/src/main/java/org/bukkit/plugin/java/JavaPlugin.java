// Stand-in for Bukkit's JavaPlugin, not the real API: a plug-in's main class, which the host creates and starts.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;

	/** Called by the host before onEnable(), with what the plug-in's plugin.yml declares. */
	public final void init(Server server, String name, File dataFolder, Set<String> commandNames) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		for (String command : commandNames) commands.put(command, new PluginCommand());
	}

	public void onEnable() {}

	public void onDisable() {}

	public Server getServer() { return server; }
	public String getName() { return name; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return Logger.getLogger(name); }

	/** The command that plugin.yml declares under that name, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** Reads config.yml of the data folder again, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			FileConfiguration defaults = in == null ? null : new FileConfiguration(new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
			File file = new File(dataFolder, "config.yml");
			config = new FileConfiguration(file.exists() ? Files.readString(file.toPath()) : "", defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			dataFolder.mkdirs();
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the jar's config.yml as it is, when the data folder has none yet. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
