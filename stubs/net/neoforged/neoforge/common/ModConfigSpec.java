// Stands in for net.neoforged.neoforge.common.ModConfigSpec
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
	private final List<ConfigValue<?>> values = new ArrayList<>();
	private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();

	// Creates the file when missing, puts the default back for each entry that is missing or invalid,
	// then writes the file with its comments.
	public void load(Path file) {
		try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
			config.load();
			for (ConfigValue<?> value : values) {
				if (!value.validator.test(config.get(value.path))) {
					config.set(value.path, value.defaultValue);
				}
				config.setComment(value.path, value.comment);
				value.set(config.get(value.path));
			}
			sectionComments.forEach(config::setComment);
			config.save();
		}
	}

	public static class Builder {
		private final ModConfigSpec spec = new ModConfigSpec();
		private final List<String> currentPath = new ArrayList<>();
		private String comment;

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		public Builder push(String name) {
			currentPath.add(name);
			if (comment != null) {
				spec.sectionComments.put(List.copyOf(currentPath), comment);
				comment = null;
			}
			return this;
		}

		public Builder pop() {
			currentPath.remove(currentPath.size() - 1);
			return this;
		}

		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
			return add(new DoubleValue(), name, defaultValue, raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max);
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			return add(new IntValue(), name, defaultValue, raw -> raw instanceof Integer number && number >= min && number <= max);
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(new BooleanValue(), name, defaultValue, raw -> raw instanceof Boolean);
		}

		public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
			return add(new ConfigValue<>(), name, defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator));
		}

		public ModConfigSpec build() {
			return spec;
		}

		private <V extends ConfigValue<?>> V add(V value, String name, Object defaultValue, Predicate<Object> validator) {
			value.path = new ArrayList<>(currentPath);
			value.path.add(name);
			value.comment = comment;
			value.defaultValue = defaultValue;
			value.validator = validator;
			spec.values.add(value);
			comment = null;
			return value;
		}
	}

	public static class ConfigValue<T> {
		List<String> path;
		String comment;
		Object defaultValue;
		Predicate<Object> validator;
		private T value;

		public T get() {
			return value;
		}

		@SuppressWarnings("unchecked")
		void set(Object loaded) {
			value = (T) loaded;
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		// A whole number in the file is a valid double.
		@Override
		void set(Object loaded) {
			super.set(((Number) loaded).doubleValue());
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
	}
}
