// Stands in for net.minecraft.world.item.trading.MerchantOffer
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemStack result;

	/**
	 * Keeps only the result; Minecraft offers also have costs.
	 */
	public MerchantOffer(ItemStack result) {
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}
}
