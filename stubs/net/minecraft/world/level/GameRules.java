// Stands in for net.minecraft.world.level.GameRules
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
	private static final Map<String, Key<?>> KEYS = new HashMap<>();
	private final Map<Key<?>, Object> rules = new HashMap<>();

	/**
	 * Category is dropped; Minecraft's key keeps it.
	 */
	public static <T> Key<T> register(String name, Category category, Supplier<T> type) {
		Key<T> key = new Key<>(name, type);
		KEYS.put(name, key);
		return key;
	}

	public BooleanValue getRule(String name) {
		// Made on first read; Minecraft makes all at construction.
		return (BooleanValue) rules.computeIfAbsent(KEYS.get(name), key -> key.type().get());
	}

	public boolean getBoolean(Key<BooleanValue> key) {
		return getRule(key.id()).get();
	}

	public enum Category {
		DROPS
	}

	public record Key<T>(String id, Supplier<T> type) {
	}

	public static class BooleanValue {
		private boolean value;

		private BooleanValue(boolean value) {
			this.value = value;
		}

		public static Supplier<BooleanValue> create(boolean defaultValue) {
			return () -> new BooleanValue(defaultValue);
		}

		public boolean get() {
			return value;
		}

		public void set(boolean value) {
			this.value = value;
		}
	}
}
