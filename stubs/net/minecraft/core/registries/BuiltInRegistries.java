// Stands in for net.minecraft.core.registries.BuiltInRegistries
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
	/**
	 * Keys are item id strings; Minecraft's are ResourceLocations.
	 */
	public static final Registry<Item> ITEM = Item::toString;
}
