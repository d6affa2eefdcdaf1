// Stands in for net.minecraft.world.item.ItemStack
package net.minecraft.world.item;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	private final Item item;
	private int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Copies item and count; Minecraft also copies components.
	 */
	public ItemStack copy() {
		return new ItemStack(item, count);
	}
}
