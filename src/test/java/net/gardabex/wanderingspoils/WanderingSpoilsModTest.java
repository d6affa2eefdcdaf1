/*
 * Starts the mod in StandInServer over a temporary game directory, drives it through console
 * commands and checks what it prints. Each test rewrites the common TOML file and sends /reload,
 * and kill returns one printed line per drop, giving item id, count and motion. configEntries also
 * asserts that every file entry equals the static WanderingTraderConfig field of the same name, so
 * the tests check that reloads reach those fields.
 */
package net.gardabex.wanderingspoils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.gardabex.wanderingspoils.init.WanderingSpoilsModGameRules;
import net.gardabex.wanderingspoils.procedures.WanderingTraderDeathProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WanderingSpoilsModTest {
	/**
	 * Stock in the kill command's item*count form, where a missing count means 1; under the
	 * default settings bedrock is expected never to drop.
	 */
	static final String STOCK = " minecraft:diamond*4 minecraft:bedrock minecraft:map";
	/**
	 * Chance 1.0 and cap 1, so these tests expect exactly one emerald per trader death.
	 */
	static final String EMERALD_ON_EVERY_DEATH = "[\"Emerald Drops\"]\nemeraldDropChance = 1.0\nmaxEmeraldDrop = 1";

	@TempDir
	Path gameDir;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void startServer() throws Exception {
		// Captured before the server starts, since kill and /gamerule report only through
		// System.out.
		System.setOut(new PrintStream(output, true));
		server = new StandInServer(gameDir);
	}

	@Test
	void loadWritesDefaultConfigAndRegistersGameRule() throws Exception {
		Map<String, Object> entries = configEntries();
		// Nine entries over all sections, so adding a config entry means changing this count.
		assertEquals(9, entries.size());
		assertEquals(0.3, entries.get("dropChance"));
		assertTrue(Files.readString(configFile()).startsWith("#Wandering Trader Drop Configuration\n#\n"));
		assertTrue(new ServerLevel().getGameRules().getBoolean(WanderingSpoilsModGameRules.DO_WANDERING_TRADER_DROPS));
	}

	@Test
	void reloadKeepsValidEditsAndRestoresDefaultsForBadEntries() throws Exception {
		Map<String, Object> expected = configEntries();
		// The test expects 65, the string "no" and the list holding 7 each to fall back to their
		// defaults, while maxEmeraldDrop 0 is valid and kept.
		reloadConfig("""
			["General Settings"]
			maxDropAmount = 65
			reduceQuantities = "no"
			["Item Filtering"]
			itemBlacklist = ["minecraft:diamond", 7]
			["Emerald Drops"]
			maxEmeraldDrop = 0
			""");
		expected.put("maxEmeraldDrop", 0);
		assertEquals(expected, configEntries());
	}

	@Test
	void traderDropsStockNotBlacklistedInRangeAndScattered() throws Exception {
		// With min and max both 2, the diamond stock of 4 drops 2 while the map drops its stock of
		// 1, so a count never exceeds its offer.
		reloadConfig("""
			["General Settings"]
			dropChance = 1.0
			minDropAmount = 2
			maxDropAmount = 2
			["Emerald Drops"]
			emeraldDropChance = 1.0
			maxEmeraldDrop = 1
			""");
		String drops = kill("/kill wandering_trader survival" + STOCK);
		assertTrue(drops.matches("minecraft:diamond 2 .*\nminecraft:map 1 .*\nminecraft:emerald 1 .*\n"));
		for (String drop : drops.split("\n")) {
			// A line like minecraft:map 1 Vec3[x=0.1, y=0.25, z=0.0] splits so that indexes 1, 3
			// and 5 hold x, y and z.
			String[] motion = drop.split("=|, |]");
			double x = Double.parseDouble(motion[1]), y = Double.parseDouble(motion[3]), z = Double.parseDouble(motion[5]);
			// ItemEntity here starts at rest, so these bounds check the toss the mod gives each
			// drop.
			assertTrue(Math.abs(x) <= 0.15 && y >= 0.2 && y <= 0.3 && Math.abs(z) <= 0.15, drop);
		}
	}

	@Test
	void creativeKillDropsAllStockNotBlacklisted() throws Exception {
		reloadConfig("""
			["General Settings"]
			dropChance = 0.0
			reduceQuantities = false
			["Emerald Drops"]
			emeraldDropChance = 1.0
			maxEmeraldDrop = 0
			["Special Cases"]
			dropAllOnCreativeKill = true
			""");
		// A creative kill drops whole stacks, and maxEmeraldDrop 0 gives no emerald even at chance
		// 1.
		assertTrue(kill("/kill wandering_trader creative" + STOCK).matches("minecraft:diamond 4 .*\nminecraft:map 1 .*\n"));
		assertEquals("", kill("/kill wandering_trader survival" + STOCK));
	}

	@Test
	void gameRuleAndEntityTypeGateTheDrops() throws Exception {
		reloadConfig(EMERALD_ON_EVERY_DEATH);
		server.execute("/gamerule doWanderingTraderDrops false");
		assertEquals("", kill("/kill wandering_trader survival"));
		server.execute("/gamerule doWanderingTraderDrops true");
		assertTrue(kill("/kill wandering_trader survival").matches("minecraft:emerald 1 .*\n"));
		// A non-trader death drops nothing even with the rule on.
		assertEquals("", kill("/kill zombie survival"));
	}

	@Test
	void publicExecuteDropsWithoutEventButNotOnClientSide() throws Exception {
		reloadConfig(EMERALD_ON_EVERY_DEATH);
		for (Level level : List.of(new ServerLevel(), new Level(true))) {
			// Called directly with no posted event; the client-side level must get no drop.
			WanderingTraderDeathProcedure.execute(level, new DamageSource(false), new WanderingTrader(level));
			assertEquals(level.isClientSide() ? 0 : 1, level.getAllEntities().size());
		}
	}

	// What the server prints for one death: a line a drop.
	String kill(String command) {
		output.reset();
		server.execute(command);
		return output.toString();
	}

	Path configFile() {
		return gameDir.resolve("config/wanderingspoils-common.toml");
	}

	void reloadConfig(String toml) throws Exception {
		Files.writeString(configFile(), toml);
		server.execute("/reload");
	}

	// The config file's entries by name, each checked against the cached field of that name.
	Map<String, Object> configEntries() throws Exception {
		Map<String, Object> entries = new HashMap<>();
		// Each top-level value is a section table, and merging them keys entries by bare name, so
		// names must differ across sections.
		for (Object section : new TomlParser().parse(Files.readString(configFile())).valueMap().values()) {
			entries.putAll(((Config) section).valueMap());
		}
		for (String name : entries.keySet()) {
			// Needs a public static field named exactly like the entry.
			assertEquals(entries.get(name), WanderingTraderConfig.class.getField(name).get(null), name);
		}
		return entries;
	}
}
