// Stand-in of the Bukkit server and its host program: loads a plug-in jar, runs its ticks and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import com.earth2me.essentials.Essentials;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = System.out::println;

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	// the first word goes to the plug-in whose plugin.yml declares it
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String name = words[0].toLowerCase();
		if (!commands.containsKey(name)) {
			System.out.println("Unknown command: " + commandLine);
			return false;
		}
		// A false return is only handed back here; Bukkit would then send the command's usage
		// message from plugin.yml to the sender.
		return commands.get(name).onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// java org.bukkit.Server PLUGIN.jar: plugins/ lands in the working folder
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		run(new File(args[0]), new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public static void run(File jar, File folder, BufferedReader console) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		Essentials essentials = new Essentials();
		server.pluginManager.plugins.put("Essentials", essentials);

		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = description.get("name").toString();
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getConstructor().newInstance();
		plugin.init(server, new File(folder, "plugins/" + name));
		server.pluginManager.plugins.put(name, plugin);
		// Only the declared names are registered. Aliases and a command's permission in plugin.yml
		// are ignored here, while Bukkit honours both.
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			server.commands.put(command.toString().toLowerCase(), plugin);
		}
		plugin.onEnable();

		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			Player player = words.length > 1 ? server.players.get(words[1]) : null;
			try {
				switch (words[0]) {
				case "join" -> {
					player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
					server.players.put(words[1], player);
					server.pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				case "quit" -> {
					server.pluginManager.callEvent(new PlayerQuitEvent(player));
					server.players.remove(words[1]);
				}
				case "op" -> player.setOp(true);
				case "afk" -> essentials.getUser(player).setAfk(!essentials.getUser(player).isAfk());
				case "wait" -> {
					for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++) {
						server.scheduler.tick();
					}
				}
				case "as" -> server.dispatchCommand(player, words[2]);
				default -> server.dispatchCommand(server.console, line);
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		plugin.onDisable();
	}
}
