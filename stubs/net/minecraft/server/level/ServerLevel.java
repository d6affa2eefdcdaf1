// Stands in for net.minecraft.server.level.ServerLevel
package net.minecraft.server.level;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	/**
	 * Each level owns new rules; Minecraft's levels share the server's.
	 */
	private final GameRules gameRules = new GameRules();

	public ServerLevel() {
		super(false);
	}

	public GameRules getGameRules() {
		return gameRules;
	}
}
