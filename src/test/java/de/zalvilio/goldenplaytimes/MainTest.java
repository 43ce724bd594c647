/*
 * Runs the GoldenPlayTimes plug-in end to end on the stub server. run starts Server.run on the
 * compiled classes with a scripted console, captures everything printed to System.out, and records
 * config.yml before each console line is read. Expected texts are built from the default
 * config.yml's language entries, with & turned into the section sign. They are then matched as
 * whole output lines with count, or parsed into seconds with infos. Each test gets its own
 * temporary server folder, so saved times carry over only between run calls within one test.
 */
package de.zalvilio.goldenplaytimes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	/**
	 * JUnit gives each test a fresh empty folder, so the plug-in's folder holds only what the test
	 * itself writes before calling run.
	 */
	@TempDir
	File folder;
	// config.yml as it was before each console line was read
	final List<FileConfiguration> configs = new ArrayList<FileConfiguration>();

	// starts the stand-in server on the compiled plug-in, types the lines at its console, and gives back what it printed
	String run(String... lines) throws Exception {
		// Snapshots config.yml before every read, including the read of "stop" or, without one,
		// the final read that gives null. So configs.get(i) is the file as it stood before console
		// line i, counting from 0, was taken; a file not yet written snapshots as empty.
		BufferedReader console = new BufferedReader(new StringReader(String.join("\n", lines))) {
			@Override
			public String readLine() throws IOException {
				configs.add(YamlConfiguration.loadConfiguration(file("config.yml")));
				return super.readLine();
			}
		};
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stubs print player messages, console messages and stack traces through System.out,
		// so swapping it captures the whole run. UTF-8 keeps section signs and umlauts intact when
		// decoding below.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			// The plug-in's classes and plugin.yml must already be compiled into target/classes,
			// since the stub's class loader reads plugin.yml from there.
			Server.run(new File("target/classes"), folder, console);
		} finally {
			// Restored even when the server throws, so a failing run does not swallow the output
			// of later tests.
			System.setOut(stdout);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	File file(String name) throws IOException {
		// This matches the data folder Server.run gives a plug-in whose plugin.yml name is
		// GoldenPlayTimes. mkdirs lets tests write files there before the server starts.
		File file = new File(folder, "plugins/GoldenPlayTimes/" + name);
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Read from the source resource, so expected messages follow whatever texts the shipped
	 * config.yml holds.
	 */
	static final FileConfiguration DEFAULTS = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));

	static String lang(String key) {
		// A key missing from the defaults makes replace throw, which fails the test rather than
		// comparing against null.
		return DEFAULTS.getString("settings.language." + key).replace('&', '\u00A7');
	}

	static String prefixed(String key) {
		return lang("prefix") + lang(key);
	}

	static String lines(String sender, Stream<String> texts) {
		// The sender is "[NAME] " for a player's lines, as Player.sendMessage prints them, and ""
		// for console lines; every line ends in a newline.
		return texts.map(text -> sender + text + "\n").collect(Collectors.joining());
	}

	static String adminHelp(String sender) {
		return lines(sender, IntStream.rangeClosed(1, 6).mapToObj(i -> lang("adminhelp" + i)));
	}

	// how often the whole lines stand in the output
	static int count(String output, String lines) {
		// The leading newline lets a match at the very start count, and searching for "\n" + lines
		// anchors each match to a line start. For example, a console needle never matches inside
		// an "[Alice] " line.
		String text = "\n" + output;
		int count = 0;
		for (int at = text.indexOf("\n" + lines); at >= 0; at = text.indexOf("\n" + lines, at + 1)) {
			count++;
		}
		return count;
	}

	static String uuid(String name) {
		// This is the same formula Server.run uses on join, so tests can find a player's entries
		// under players.<uuid>.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	// the seconds that each playtimeadmin info printed, in order
	static List<String> infos(String output) {
		// The message is quoted as \Q...\E, and %time% inside it becomes \E(\d+)\Q, so only the
		// number is matched freely and captured as group 1.
		Matcher info = Pattern.compile(Pattern.quote(prefixed("adminInfo")).replace("%time%", "\\E(\\d+)\\Q")).matcher(output);
		List<String> times = new ArrayList<String>();
		while (info.find()) {
			times.add(info.group(1));
		}
		return times;
	}

	@Test
	void startsAndStopsAndWritesEveryLanguageKey() throws Exception {
		// The whole output must be exactly these four lines. The plug-in's source is then scanned
		// for settings.language.<word> and each full match is used as a path into the written
		// config.
		assertEquals(lines("", Stream.of("goStart", "isStart", "goStop", "isStop").map(MainTest::prefixed)), run("stop"));
		FileConfiguration written = YamlConfiguration.loadConfiguration(file("config.yml"));
		Matcher key = Pattern.compile("settings\\.language\\.(\\w+)").matcher(Files.readString(new File("src/main/java/de/zalvilio/goldenplaytimes/Main.java").toPath()));
		while (key.find()) {
			assertNotNull(written.getString(key.group()), key.group());
		}
	}

	@Test
	void countsSecondsExceptWhileAfk() throws Exception {
		// wait 5 runs 100 ticks: Alice gains 5 and AFK Bob stays at 0. The second afk toggles Bob
		// back, so the next wait 2 gives him 2.
		assertEquals(List.of("5", "0", "2"), infos(run("join Alice", "join Bob", "afk Bob", "wait 5", "playtimeadmin info Alice", "playtimeadmin info Bob", "afk Bob", "wait 2", "playtimeadmin info Bob")));
	}

	@Test
	void savesTimesOnQuitAndOnStop() throws Exception {
		String output = run("join Alice", "join Bob", "wait 3", "quit Alice", "wait 2", "stop");
		// Index 4 is the file before "wait 2" was read, that is, right after Alice quit. Alice's 3
		// seconds are saved by then, while Bob's entry does not exist yet.
		assertEquals(3, configs.get(4).getInt("players." + uuid("Alice") + ".time"));
		assertFalse(configs.get(4).contains("players." + uuid("Bob")));
		FileConfiguration saved = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals(3, saved.getInt("players." + uuid("Alice") + ".time"));
		// Bob played 3 + 2 seconds and is saved only when the server stops.
		assertEquals(5, saved.getInt("players." + uuid("Bob") + ".time"));
		assertTrue(output.endsWith(lines("", Stream.of("goStop", "isStop").map(MainTest::prefixed))));
	}

	@Test
	void startsFromTheSavedTimeOnJoin() throws Exception {
		run("join Alice", "wait 3");
		assertEquals(List.of("3", "0"), infos(run("join Alice", "join Carl", "playtimeadmin info Alice", "playtimeadmin info Carl")));
	}

	@Test
	void runsEachRewardOnceAtItsTimeButNotForBypass() throws Exception {
		// Written before the server starts, so the plug-in reads these two rewards, at 3 and 5
		// seconds, instead of the shipped ones.
		Files.writeString(file("config.yml").toPath(), "commands:\n  first:\n    time: 3\n    commands: ['say Hallo %player%', 'give %player% %time%']\n"
				+ "  second:\n    time: 5\n    commands: ['say %player% hat %time% Sekunden']\n");
		// Carl is an operator, which the stub's hasPermission treats as holding every node. Alice
		// goes AFK after 5 seconds, and the extra 2 seconds check that no reward runs a second
		// time.
		String output = run("join Alice", "join Carl", "op Carl", "wait 5", "afk Alice", "wait 2");
		for (String command : List.of("say Hallo Alice", "give Alice 3", "say Alice hat 5 Sekunden")) {
			assertEquals(1, count(output, "[Alice] " + command + "\n"), command);
			// The stub server knows no say or give, so each dispatched reward shows as one Unknown
			// command line; exactly one each proves it ran once.
			assertEquals(1, count(output, "Unknown command: " + command + "\n"), command);
		}
		assertFalse(output.contains("Carl"));
		assertFalse(output.contains(lang("noCommands")));
	}

	@Test
	void tellsTheConsoleEachSecondForEachPlayerWhenNoRewardIsSet() throws Exception {
		// Two players for two seconds give 2 × 2 = 4 messages.
		assertEquals(4, count(run("join Alice", "join Bob", "wait 2"), prefixed("noCommands") + "\n"));
	}

	@Test
	void playtimeAndHelpShowTheHelp() throws Exception {
		// The help is help1 to help5, an empty line and a fixed Dev line. It is expected once for
		// "playtime" and once for "playtime help".
		String help = lines("[Alice] ", Stream.concat(IntStream.rangeClosed(1, 5).mapToObj(i -> lang("help" + i)), Stream.of("", "\u00A7eDev: Jorvik")));
		assertEquals(2, count(run("join Alice", "as Alice playtime", "as Alice playtime help"), help));
	}

	@Test
	void infoShowsHoursAndMinutes() throws Exception {
		String output = run("join Alice", "playtimeadmin set Alice 3725", "as Alice playtime info", "playtimeadmin set Alice 59", "as Alice playtime info");
		// 3725 s is 1 h 2 min 5 s, shown as 01:02; 59 s shows as 00:00, so leftover seconds are
		// dropped.
		assertTrue(output.contains("[Alice] " + prefixed("info").replace("%time%", "01:02") + "\n"));
		assertTrue(output.contains("[Alice] " + prefixed("info").replace("%time%", "00:00") + "\n"));
	}

	@Test
	void importTakesTheOldTimeOnlyWhenItIsHigher() throws Exception {
		// Alice's old time sits at data.coreplaytime.playtime in oldTimes/<uuid>.yml; Bob has no
		// such file.
		Files.writeString(file("oldTimes/" + uuid("Alice") + ".yml").toPath(), "data:\n  coreplaytime:\n    playtime: 500\n");
		// Alice imports 500 over 0. After set 600 her second import is refused because 600 is
		// higher, and Bob has nothing to import.
		String output = run("join Alice", "join Bob", "as Alice playtime import", "playtimeadmin info Alice", "playtimeadmin set Alice 600",
				"as Alice playtime import", "playtimeadmin info Alice", "as Bob playtime import");
		assertEquals(List.of("500", "600"), infos(output));
		// These three replies are compared as fixed text after the prefix, not through language
		// keys.
		assertTrue(output.contains("[Alice] " + lang("prefix") + "\u00A7aDeine jetzige PlayTime wurde erfolgreich übernommen!\n"));
		assertTrue(output.contains("[Alice] " + lang("prefix") + "\u00A7cDeine jetzige PlayTime ist bereits höher, als deine alte! Import abgebrochen.\n"));
		assertTrue(output.contains("[Bob] " + lang("prefix") + "\u00A7cSorry, aber du hast keine zu importierende PlayTime.\n"));
	}

	@Test
	void playtimeWithWrongArgumentsOrFromTheConsoleIsRefused() throws Exception {
		String output = run("join Alice", "as Alice playtime foo", "as Alice playtime a b", "playtime");
		assertEquals(2, count(output, "[Alice] " + prefixed("wrongUsage") + "\n"));
		// A bare "playtime" typed at the console gets the mustBeConsole message once.
		assertEquals(1, count(output, prefixed("mustBeConsole") + "\n"));
	}

	@Test
	void adminHelpForOperatorAndConsole() throws Exception {
		String output = run("join Alice", "op Alice", "as Alice playtimeadmin", "as Alice playtimeadmin help", "playtimeadmin", "playtimeadmin help");
		assertEquals(2, count(output, adminHelp("[Alice] ")));
		// Console help is counted separately, since line anchoring keeps "" needles from matching
		// "[Alice] " lines.
		assertEquals(2, count(output, adminHelp("")));
	}

	@Test
	void adminInfoAddAndSetOnBothRoads() throws Exception {
		String output = run("join Alice", "op Alice", "join Bob", "wait 2", "as Alice playtimeadmin info Bob", "playtimeadmin add Bob 10",
				"as Alice playtimeadmin add Bob 5", "playtimeadmin info Bob", "playtimeadmin set Bob 7", "as Alice playtimeadmin info Bob", "as Alice playtimeadmin set Bob 9", "playtimeadmin info Bob");
		// Bob has 2 after wait 2, then +10 and +5 make 17, then set 7 and set 9. The second and
		// fourth infos are console output, the others go to Alice.
		assertEquals(List.of("2", "17", "7", "9"), infos(output));
		assertTrue(output.contains("[Alice] " + prefixed("adminInfo").replace("%time%", "2") + "\n"));
		assertTrue(output.contains("[Alice] " + prefixed("adminInfo").replace("%time%", "7") + "\n"));
		// The first count anchors at line start, so it counts only the console's line. Each
		// confirmation goes only to whoever typed the command.
		assertEquals(List.of(1, 1), List.of(count(output, prefixed("timeAdded") + "\n"), count(output, "[Alice] " + prefixed("timeAdded") + "\n")));
		assertEquals(List.of(1, 1), List.of(count(output, prefixed("timeSet") + "\n"), count(output, "[Alice] " + prefixed("timeSet") + "\n")));
	}

	@Test
	void adminCommandsNeedPermission() throws Exception {
		String output = run("join Alice", "as Alice playtimeadmin", "as Alice playtimeadmin set Alice 50", "playtimeadmin info Alice");
		assertEquals(2, count(output, "[Alice] " + prefixed("noPerm") + "\n"));
		// Both of Alice's commands are refused, and her time stays 0.
		assertEquals(List.of("0"), infos(output));
	}

	@Test
	void adminWrongUsageAndBadArgumentsOnBothRoads() throws Exception {
		List<String> lines = new ArrayList<String>(List.of("join Alice", "op Alice"));
		for (String wrong : List.of("foo", "foo Alice", "foo Alice 5", "info Alice 5 6")) {
			lines.addAll(List.of("as Alice playtimeadmin " + wrong, "playtimeadmin " + wrong));
		}
		// "alice" in lower case is not found, so player lookup is case-sensitive. The non-number
		// "x" is reported as wrong usage.
		lines.addAll(List.of("playtimeadmin info Ghost", "as Alice playtimeadmin add alice 5", "as Alice playtimeadmin add Alice x", "playtimeadmin info Alice"));
		String output = run(lines.toArray(new String[0]));
		// Alice's four wrong forms plus "add Alice x" make 5; the console gets only the 4 wrong
		// forms.
		assertEquals(5, count(output, "[Alice] " + prefixed("wrongUsageAdmin") + "\n"));
		assertEquals(4, count(output, prefixed("wrongUsageAdmin") + "\n"));
		assertEquals(List.of(1, 1), List.of(count(output, prefixed("playerNotFound") + "\n"), count(output, "[Alice] " + prefixed("playerNotFound") + "\n")));
		assertFalse(output.contains("Exception"));
		assertEquals(List.of("0"), infos(output));
	}
}
