// Stands in for the NeoForge server: loads the mod from the class path, keeps its config file and takes typed commands.
package net.neoforged.neoforge.server;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public class StandInServer {
	private final IEventBus bus = BusBuilder.builder().build();
	private final Path configDir;
	private final PrintStream out;
	private final String modId;
	private final ModContainer container = new ModContainer();
	private final ServerLevel level;

	public StandInServer(Path gameDir, PrintStream out) throws Exception {
		this.configDir = Files.createDirectories(gameDir.resolve("config"));
		this.out = out;
		URL modsToml = getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml");
		List<Config> mods = new TomlParser().parse(modsToml).get("mods");
		modId = mods.get(0).get("modId");
		Path root = Path.of(modsToml.toURI()).getParent().getParent();
		for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
			String name = root.relativize(file).toString().replace(File.separatorChar, '.');
			Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
			if (type.isAnnotationPresent(EventBusSubscriber.class)) {
				bus.register(type);
			}
			Mod mod = type.getAnnotation(Mod.class);
			if (mod != null && mod.value().equals(modId)) {
				type.getConstructor(ModContainer.class).newInstance(container);
			}
		}
		loadConfigs();
		bus.post(new FMLCommonSetupEvent());
		level = new ServerLevel();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(Path.of("run"), System.out);
		Scanner input = new Scanner(System.in);
		while (input.hasNextLine()) {
			server.execute(input.nextLine());
		}
	}

	public void execute(String command) {
		String[] words = command.trim().split("\\s+");
		switch (words[0]) {
			case "/reload" -> loadConfigs();
			default -> out.println("Unknown command: " + command);
		}
	}

	private void loadConfigs() {
		container.getConfigs().forEach((type, spec) ->
			spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
		bus.post(new ModConfigEvent());
	}
}
