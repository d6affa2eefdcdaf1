package net.gardabex.wanderingspoils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

// NeoForge constructs this class; it finds the others through their @EventBusSubscriber.
@Mod("wanderingspoils")
public class WanderingSpoilsMod {
	public WanderingSpoilsMod(ModContainer container) {
		container.registerConfig(ModConfig.Type.COMMON, WanderingTraderConfig.SPEC);
	}
}
