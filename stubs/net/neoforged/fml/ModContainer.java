// Stands in for net.neoforged.fml.ModContainer
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	public final Map<ModConfig.Type, ModConfigSpec> configs = new HashMap<>();

	/**
	 * Just stores it; NeoForge builds a ModConfig.
	 */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		configs.put(type, spec);
	}
}
