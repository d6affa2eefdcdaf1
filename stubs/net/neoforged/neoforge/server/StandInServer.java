// Stands in for the NeoForge server.
package net.neoforged.neoforge.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class StandInServer {
	private final IEventBus bus = BusBuilder.builder().build();
	private final Path configDir;
	private final String modId;
	private final ModContainer container = new ModContainer();
	private final ServerLevel level;

	public StandInServer(Path gameDir) throws Exception {
		configDir = Files.createDirectories(gameDir.resolve("config"));
		var modsToml = getClass().getResource("/META-INF/neoforge.mods.toml");
		modId = new TomlParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId");
		Path root = Path.of(modsToml.toURI()).getParent().getParent();
		for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
			Class<?> type = Class.forName(root.relativize(file).toString().replace('/', '.').replace(".class", ""));
			if (type.isAnnotationPresent(EventBusSubscriber.class)) {
				bus.register(type);
			}
			Mod mod = type.getAnnotation(Mod.class);
			if (mod != null && mod.value().equals(modId)) {
				type.getConstructor(ModContainer.class).newInstance(container);
			}
		}
		loadConfigs();
		// The setup event goes on the same bus as game events; NeoForge keeps the mod bus and the
		// game bus apart.
		bus.post(new FMLCommonSetupEvent());
		level = new ServerLevel();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(Path.of("run"));
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::execute);
	}

	public void execute(String command) {
		String[] words = command.trim().split("\\s+");
		switch (words[0]) {
			// Rereads the config files, unlike the real /reload, which reloads data packs.
			case "/reload" -> loadConfigs();
			case "/gamerule" -> {
				GameRules.BooleanValue rule = level.getGameRules().getRule(words[1]);
				if (words.length > 2) {
					rule.set(Boolean.parseBoolean(words[2]));
				}
				System.out.println(words[1] + " = " + rule.get());
			}
			// Kills a newly made entity, unlike the real /kill, which targets existing ones.
			case "/kill" -> kill(words);
		}
	}

	// Prints each drop of the death: item id, count and motion.
	private void kill(String[] words) {
		WanderingTrader trader = new WanderingTrader(level);
		for (int i = 3; i < words.length; i++) {
			String[] stack = (words[i] + "*1").split("\\*"); // count 1 where left out
			trader.getOffers().add(new MerchantOffer(new ItemStack(new Item(stack[0]), Integer.parseInt(stack[1]))));
		}
		Entity entity = words[1].equals("wandering_trader") ? trader : new Entity(level);
		List<Entity> entities = level.getAllEntities();
		int before = entities.size();
		bus.post(new LivingDeathEvent(entity, new DamageSource(words[2].equals("creative"))));
		for (Entity added : entities.subList(before, entities.size())) {
			ItemStack stack = ((ItemEntity) added).getItem();
			System.out.println(stack.getItem() + " " + stack.getCount() + " " + added.getDeltaMovement());
		}
	}

	private void loadConfigs() {
		container.configs.forEach((type, spec) ->
			spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase() + ".toml")));
		// Posts the base event, where NeoForge posts its Loading or Reloading subclass.
		bus.post(new ModConfigEvent());
	}
}
