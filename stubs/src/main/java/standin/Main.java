// Stand-in for a Minecraft server, not the real thing. It loads each plug-in jar named on its command line,
// then reads standard input a line at a time:
//   ping                   a client pings the server list; prints the MOTD that the list shows
//   join NAME              player NAME joins
//   op NAME                makes NAME an operator
//   NAME: /LABEL ARGS...   player NAME types a command
//   LABEL ARGS...          the console types a command
// At the end of input it disables the plug-ins. Whatever is sent to a player is printed with "[NAME] " in front.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	public final Server server = new Server();
	private final File pluginsFolder;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new HashMap<String, Player>();

	public Main(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	/** Loads and enables the plug-in whose plugin.yml the class loader holds: its name, main class and commands. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(pluginsFolder, name), commands.keySet());
		server.getPluginManager().addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void handle(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) return;
		if (words[0].equals("ping") && words.length == 1) {
			ServerListPingEvent event = new ServerListPingEvent(server.getMotd());
			server.getPluginManager().callEvent(event);
			System.out.println(event.getMotd());
		} else if (words[0].equals("join") && words.length == 2) {
			Player player = player(words[1]);
			if (!server.onlinePlayers.contains(player)) server.onlinePlayers.add(player);
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			player.playedBefore = true;
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).setOp(true);
		} else if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0].substring(0, words[0].length() - 1)), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else {
			command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, server.getWorlds().get(0)));
	}

	private void command(CommandSender sender, String label, String[] args) {
		for (Plugin plugin : server.getPluginManager().getPlugins()) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
			if (command != null) {
				command.execute(sender, label, args);
				return;
			}
		}
		System.out.println("Unknown command");
	}

	public static void main(String[] args) throws Exception {
		Main main = new Main(new File("plugins"));
		for (String jar : args)
			main.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Main.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) main.handle(line);
		for (Plugin plugin : main.server.getPluginManager().getPlugins()) ((JavaPlugin) plugin).onDisable();
	}
}
