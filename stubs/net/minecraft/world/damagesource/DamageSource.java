// Stands in for net.minecraft.world.damagesource.DamageSource
package net.minecraft.world.damagesource;

public class DamageSource {
	private final boolean creativePlayer;

	/**
	 * The creative flag is given; Minecraft checks the attacking player.
	 */
	public DamageSource(boolean creativePlayer) {
		this.creativePlayer = creativePlayer;
	}

	public boolean isCreativePlayer() {
		return creativePlayer;
	}
}
