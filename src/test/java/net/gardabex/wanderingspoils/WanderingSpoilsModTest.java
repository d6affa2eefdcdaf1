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

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import net.gardabex.wanderingspoils.init.WanderingSpoilsModGameRules;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in server in a temporary game dir, which loads the mod as NeoForge would.
class WanderingSpoilsModTest {
	static final Map<String, Object> DEFAULTS = Map.of(
		"General Settings.dropChance", 0.3,
		"General Settings.minDropAmount", 1,
		"General Settings.maxDropAmount", 3,
		"General Settings.reduceQuantities", true,
		"General Settings.scatterVelocity", 0.3,
		"Item Filtering.itemBlacklist", List.of("minecraft:dragon_egg", "minecraft:bedrock", "minecraft:barrier"),
		"Emerald Drops.emeraldDropChance", 0.15,
		"Emerald Drops.maxEmeraldDrop", 5,
		"Special Cases.dropAllOnCreativeKill", false);

	@TempDir
	Path gameDir;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void startServer() throws Exception {
		server = new StandInServer(gameDir, new PrintStream(output, true));
	}

	@Test
	void loadWritesDefaultConfigAndRegistersGameRule() throws Exception {
		CommentedConfig file = assertConfig(DEFAULTS);
		assertTrue(file.getComment("General Settings").startsWith("Wandering Trader Drop Configuration\n"));
		assertEquals("Maximum emeralds to drop", file.getComment("Emerald Drops.maxEmeraldDrop"));
		assertEquals(GameRules.Category.DROPS, WanderingSpoilsModGameRules.DO_WANDERING_TRADER_DROPS.category());
		assertTrue(new ServerLevel().getGameRules().getBoolean(WanderingSpoilsModGameRules.DO_WANDERING_TRADER_DROPS));
	}

	@Test
	void reloadKeepsValidEditsAndRestoresDefaultsForBadEntries() throws Exception {
		reloadConfig("""
			["General Settings"]
			dropChance = 1
			minDropAmount = 2
			maxDropAmount = 65
			reduceQuantities = "no"
			["Item Filtering"]
			itemBlacklist = ["minecraft:diamond", 7]
			["Emerald Drops"]
			maxEmeraldDrop = 0
			["Special Cases"]
			dropAllOnCreativeKill = true
			""");

		assertEquals(1.0, WanderingTraderConfig.dropChance);
		Map<String, Object> expected = new HashMap<>(DEFAULTS);
		expected.remove("General Settings.dropChance");
		expected.putAll(Map.of("General Settings.minDropAmount", 2, "Emerald Drops.maxEmeraldDrop", 0, "Special Cases.dropAllOnCreativeKill", true));
		assertConfig(expected);
	}

	void reloadConfig(String toml) throws Exception {
		Files.writeString(gameDir.resolve("config/wanderingspoils-common.toml"), toml);
		server.execute("/reload");
	}

	// Checks each entry in the config file and in the cached field of the same name.
	CommentedConfig assertConfig(Map<String, Object> expected) throws Exception {
		CommentedConfig file = new TomlParser().parse(gameDir.resolve("config/wanderingspoils-common.toml"), FileNotFoundAction.THROW_ERROR);
		for (Map.Entry<String, Object> entry : expected.entrySet()) {
			String name = entry.getKey().substring(entry.getKey().indexOf('.') + 1);
			assertEquals(entry.getValue(), file.get(entry.getKey()), name);
			assertEquals(entry.getValue(), WanderingTraderConfig.class.getField(name).get(null), name);
		}
		return file;
	}
}
