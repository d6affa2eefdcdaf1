// Stands in for net.minecraft.world.entity.npc.WanderingTrader
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class WanderingTrader extends Entity {
	/**
	 * Starts empty; Minecraft generates trades on first getOffers.
	 */
	private final MerchantOffers offers = new MerchantOffers();

	public WanderingTrader(Level level) {
		super(level);
	}

	public MerchantOffers getOffers() {
		return offers;
	}
}
