// Stands in for net.neoforged.neoforge.common.ModConfigSpec
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
	private final ConfigSpec configSpec = new ConfigSpec();
	private final Map<List<String>, String> comments = new HashMap<>();
	private CommentedFileConfig config;

	// Puts back the default of each entry that is missing or invalid, and writes the file.
	public void load(Path file) {
		// Opens, corrects and saves the file itself when called; in NeoForge the config tracker
		// does this, and the spec has no such load method.
		config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
		config.load();
		configSpec.correct(config);
		comments.forEach(config::setComment);
		config.save();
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
			return takeComment(List.copyOf(currentPath));
		}

		public Builder pop() {
			currentPath.remove(currentPath.size() - 1);
			return this;
		}

		// A whole number in the file is a valid double.
		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
			return add(new DoubleValue(), name, path -> spec.configSpec.define(path, defaultValue,
				raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max));
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			return add(new IntValue(), name, path -> spec.configSpec.defineInRange(path, defaultValue, min, max));
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(new BooleanValue(), name, path -> spec.configSpec.define(path, defaultValue));
		}

		public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
			return add(new ConfigValue<>(), name, path -> spec.configSpec.defineList(path, defaultValue, elementValidator));
		}

		public ModConfigSpec build() {
			return spec;
		}

		private <V extends ConfigValue<?>> V add(V value, String name, Consumer<List<String>> define) {
			value.path = new ArrayList<>(currentPath);
			value.path.add(name);
			define.accept(value.path);
			takeComment(value.path);
			value.spec = spec;
			return value;
		}

		// The pending comment goes above the next entry or section.
		private Builder takeComment(List<String> path) {
			spec.comments.put(path, comment);
			comment = null;
			return this;
		}
	}

	public static class ConfigValue<T> {
		ModConfigSpec spec;
		List<String> path;

		public T get() {
			// Reads the loaded file on each call, with no cache and no loaded check, unlike
			// NeoForge, which caches the value and throws IllegalStateException before loading.
			return spec.config.get(path);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		@Override
		public Double get() {
			return spec.config.<Number>get(path).doubleValue();
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
	}
}
