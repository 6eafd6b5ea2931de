/*
 * Tests the MultiMOTD plug-in end to end: `start()` gives each test a fresh temporary plugins
 * folder and a plug-in loaded and enabled by `Main`, and the tests then feed it server input lines
 * such as "ping", "join NAME" and console commands. `printed` swaps `System.out` so that
 * everything the console and players are sent can be compared as one string. `configure` edits
 * config.yml and then reloads, because an edit alone does not change what the running plug-in
 * uses.
 */
package me.DorveTro.MultiMOTD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;

/**
 * Loads MultiMOTD in the stand-in server, as the server loads it, and drives it with the server's input lines.
 */
public class multimotdTest
{
	/**
	 * Lets lambdas throw checked exceptions, which `Runnable` cannot.
	 */
	interface Action { void run() throws Exception; }
	
	/**
	 * JUnit makes a new empty directory for each test, so no config.yml carries over between
	 * tests.
	 */
	@TempDir
	File dir;
	
	Main server;
	JavaPlugin plugin;
	File config;
	
	@BeforeEach
	public void start() throws Exception
	{
		this.server = new Main(this.dir);
		// Reads plugin.yml from the test class path, builds the main class, calls `init` and then
		// `onEnable`, so the config already exists on the next line.
		this.plugin = this.server.load(this.getClass().getClassLoader());
		this.config = new File(this.dir, "MultiMOTD/config.yml");
	}
	
	/** What the action prints to the console and to players. */
	static String printed(Action action) throws Exception
	{
		// Kept so that the finally block restores it even when the action throws; otherwise later
		// output would keep going into a dropped buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both sides use UTF-8 so that the section sign in colour codes survives the round trip.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try { action.run(); }
		finally { System.setOut(out); }
		return printed.toString(StandardCharsets.UTF_8);
	}
	
	String run(String... lines) throws Exception
	{
		// Output of all the lines comes back joined in one string.
		return printed(() -> { for (String line : lines) this.server.handle(line); });
	}
	
	String config() throws Exception
	{
		return Files.readString(this.config.toPath());
	}
	
	String defaults() throws Exception
	{
		// The same resource that `saveDefaultConfig` copies, so equality with it means the file is
		// an untouched copy.
		return new String(this.getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), StandardCharsets.UTF_8);
	}
	
	/** Edits config.yml by hand and reloads MultiMOTD. */
	void configure(String yaml) throws Exception
	{
		Files.writeString(this.config.toPath(), yaml);
		// Output of the reload is discarded.
		this.run("multimotd reload");
	}
	
	static CommandSender sender(String... permissions)
	{
		return new CommandSender("tester")
		{
			// Grants only the exact names given, so `sender()` with no arguments has no
			// permission; messages print without a name prefix.
			public boolean hasPermission(String permission) { return Arrays.asList(permissions).contains(permission); }
		};
	}
	
	@Test
	public void enablingCreatesTheConfigAndTakesTheCommand() throws Exception
	{
		assertEquals(this.defaults(), this.config());
		assertTrue(this.run("multimotd").contains("MultiMOTD Commands"));
		assertEquals("§6Welcome to §cA Minecraft Server§6! §a0/20 online\n", this.run("ping"));
	}
	
	@Test
	public void pingShowsTheMotd() throws Exception
	{
		// A second world makes `%worlds%` list two names joined by ", ".
		this.server.server.getWorlds().add(new World("world_nether"));
		this.configure("MOTD: ['%year% %maxplayers% %worlds%', second]\n");
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + " 20 world, world_nether\n", this.run("ping"));
		
		this.configure("randomMOTD: true\nMOTD: [first, second]\n");
		Set<String> shown = new HashSet<String>();
		// Relies on 40 pings being enough for both entries to appear.
		for (int i = 0; i < 40; i++) shown.add(this.run("ping"));
		assertEquals(Set.of("first\n", "second\n"), shown);
		
		this.configure("enableMOTD: false\n");
		assertEquals("A Minecraft Server\n", this.run("ping"));
		
		this.configure("MOTD: []\n");
		assertTrue(this.run("ping").contains("no MOTD has been set"));
	}
	
	@Test
	public void joinSendsTheLoginMotdAndCountsNewPlayers() throws Exception
	{
		// `%n%` splits the line into two messages, each printed with Steve's "[Steve] " prefix.
		this.configure("loginMOTD: ['Hi %player_name% in %world%%n%%maxplayers% max']\n");
		assertEquals("[Steve] Hi Steve in world\n[Steve] 20 max\n", this.run("join Steve"));
		assertTrue(this.config().contains("uniquePlayers: 1"));
		// `Main` sets `playedBefore` after the first join event, so this join is not counted
		// again.
		this.run("join Steve");
		assertTrue(this.config().contains("uniquePlayers: 1"));
		
		this.configure("enableLoginMOTD: false\n");
		assertEquals("", this.run("join Alex"));
	}
	
	@Test
	public void helpListsOnlyWhatTheSenderMayUse() throws Exception
	{
		// Called directly rather than through `Main` so a custom sender can be passed; empty
		// arguments bring up the help.
		String help = printed(() -> this.plugin.getCommand("multimotd").execute(sender("multimotd.reload"), "multimotd", new String[0]));
		assertTrue(help.contains("/multimotd reload"));
		assertFalse(help.contains("/multimotd motd") || help.contains("/multimotd loginmotd") || help.contains("/multimotd reset"));
	}
	
	/** Checks and changes the enabled and random settings of /multimotd motd or loginmotd. */
	void checkAndChange(String command, String enabledKey, String randomKey) throws Exception
	{
		assertTrue(this.run(command + " enabled false").contains("MOTD is now Disabled!"));
		// An invalid value leaves the setting as it was, which is why the next check still reads
		// false.
		assertTrue(this.run(command + " enabled maybe").contains("Incorrect Usage: /" + command + " enabled [true/false]"));
		assertTrue(this.run(command + " enabled").contains("MOTD Enabled Status: false"));
		assertTrue(this.config().contains(enabledKey + ": false"));
		
		assertTrue(this.run(command + " random maybe").contains("Incorrect Usage: /" + command + " random [true/false]"));
		// Read before it is changed, so it shows the default of false.
		assertTrue(this.run(command + " random").contains("MOTD Randomisation: false"));
		assertTrue(this.run(command + " random true").contains("MOTD is now random!"));
		assertTrue(this.config().contains(randomKey + ": true"));
	}
	
	@Test
	public void motdSettingsAreCheckedAndChanged() throws Exception
	{
		this.checkAndChange("multimotd motd", "enableMOTD", "randomMOTD");
	}
	
	@Test
	public void loginMotdSettingsAreCheckedAndChanged() throws Exception
	{
		this.checkAndChange("multimotd loginmotd", "enableLoginMOTD", "randomLoginMOTD");
	}
	
	@Test
	public void reloadTakesUpAnEdit() throws Exception
	{
		Files.writeString(this.config.toPath(), "MOTD: [edited]\n");
		assertNotEquals("edited\n", this.run("ping"));
		assertTrue(this.run("multimotd reload").contains("successfully reloaded"));
		assertEquals("edited\n", this.run("ping"));
	}
	
	@Test
	public void resetPutsTheDefaultsBack() throws Exception
	{
		// Disabling the MOTD and Steve's first join both rewrite config.yml.
		this.run("multimotd motd enabled false", "join Steve");
		assertNotEquals(this.defaults(), this.config());
		assertTrue(this.run("multimotd reset").contains("successfully reset"));
		assertEquals(this.defaults(), this.config());
		assertTrue(this.run("ping").startsWith("§6Welcome"));
	}
	
	@Test
	public void permissionsGateEachPartAndPlayersGetThePrefix() throws Exception
	{
		// `"any"` is met by any one of the plug-in's permissions, `"any_motd"` only by a motd one
		// and `"any_loginmotd"` only by a loginmotd one.
		assertFalse(multimotd.hasPerm(sender(), "any"));
		assertTrue(multimotd.hasPerm(sender("multimotd.reset"), "any"));
		assertTrue(multimotd.hasPerm(sender("multimotd.motd.random.check"), "any_motd"));
		assertFalse(multimotd.hasPerm(sender("multimotd.motd.random.check"), "any_loginmotd"));
		assertTrue(multimotd.hasPerm(sender("multimotd.loginmotd.enabled.change"), "any_loginmotd"));
		assertFalse(multimotd.hasPerm(sender("multimotd.loginmotd.enabled.change"), "any_motd"));
		
		// A player who is not op has no permission, and the reply gets the "[Steve] " prefix.
		assertEquals("[Steve] §cYou do not have permission to perform that command!\n", this.run("Steve: /multimotd motd enabled"));
		assertEquals("[Steve] §6[MultiMOTD] §aMOTD Enabled Status: true\n", this.run("op Steve", "Steve: /multimotd motd enabled"));
		assertEquals("§aMOTD Enabled Status: true\n", this.run("multimotd motd enabled"));
	}
	
	@Test
	public void ingameTimeReadsAsATwelveHourClock()
	{
		assertEquals("6:00 AM", multimotd.parseIngameTime(0));
		assertEquals("12:00 PM", multimotd.parseIngameTime(6000));
		assertEquals("12:00 AM", multimotd.parseIngameTime(18000));
		// At 1000 ticks an hour from 6 AM, 1050 ticks is 7 hours and 50 ticks, and 50 ticks is 3
		// minutes.
		assertEquals("7:03 AM", multimotd.parseIngameTime(1050));
		// Whole days of 24000 ticks drop out, leaving 6000, which is noon.
		assertEquals("12:00 PM", multimotd.parseIngameTime(3 * 24000 + 6000));
	}
}
