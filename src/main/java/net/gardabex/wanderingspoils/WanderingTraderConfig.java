/*
 * Declares the mod's drop settings as a NeoForge config spec and mirrors each value into a plain
 * static field. The static block builds every entry in four named sections and then freezes the
 * builder into SPEC. onLoad copies each entry's current value into its cached field when a config
 * event arrives. The death procedure reads only the cached fields, so they hold Java defaults (0,
 * false, null) until the first config event has been handled.
 */
package net.gardabex.wanderingspoils;

import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber
public class WanderingTraderConfig {
    /**
     * The builder is used only inside the static block, and each push must be matched by a pop
     * before build() so that every entry lands in its intended section.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Config entries
    public static final ModConfigSpec.DoubleValue DROP_CHANCE;
    public static final ModConfigSpec.IntValue MIN_DROP_AMOUNT;
    public static final ModConfigSpec.IntValue MAX_DROP_AMOUNT;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ITEM_BLACKLIST;
    public static final ModConfigSpec.DoubleValue SCATTER_VELOCITY;
    public static final ModConfigSpec.BooleanValue REDUCE_QUANTITIES;
    public static final ModConfigSpec.BooleanValue DROP_ALL_ON_CREATIVE_KILL;
    public static final ModConfigSpec.DoubleValue EMERALD_DROP_CHANCE;
    public static final ModConfigSpec.IntValue MAX_EMERALD_DROP;

    // Cached values, refreshed on config load
    public static double dropChance;
    public static int minDropAmount;
    public static int maxDropAmount;
    public static List<? extends String> itemBlacklist;
    public static double scatterVelocity;
    public static boolean reduceQuantities;
    public static boolean dropAllOnCreativeKill;
    public static double emeraldDropChance;
    public static int maxEmeraldDrop;

    static {
        BUILDER.comment(
            "Wandering Trader Drop Configuration",
            "",
            "IMPORTANT: To enable/disable this feature, use the game rule:",
            "/gamerule doWanderingTraderDrops true/false",
            "",
            "This config only affects the behavior when the feature is enabled via gamerule."
        );

        // General Settings
        BUILDER.push("General Settings");
        
        // The death procedure compares one nextDouble() roll per stock stack against this value,
        // so 0.3 drops roughly three stacks in ten.
        DROP_CHANCE = BUILDER
            .comment("Chance (0.0 to 1.0) for each stock item to drop when wandering trader dies")
            .defineInRange("dropChance", 0.3, 0.0, 1.0);
            
        MIN_DROP_AMOUNT = BUILDER
            .comment("Minimum amount of items to drop (when an item is selected to drop)")
            .defineInRange("minDropAmount", 1, 1, 64);
            
        // Min and max are bounded separately, so the file may set min above max; the drop logic
        // then yields min, capped at the stack size.
        MAX_DROP_AMOUNT = BUILDER
            .comment("Maximum amount of items to drop (when an item is selected to drop)")
            .defineInRange("maxDropAmount", 3, 1, 64);
            
        REDUCE_QUANTITIES = BUILDER
            .comment("Whether to reduce drop quantities instead of dropping full stacks")
            .define("reduceQuantities", true);
            
        // Each dropped entity gets a random x and z velocity of up to half this value in either
        // direction; the upward speed does not depend on it.
        SCATTER_VELOCITY = BUILDER
            .comment("How much items scatter when dropped (0.0 = no scatter, 1.0 = lots of scatter)")
            .defineInRange("scatterVelocity", 0.3, 0.0, 2.0);

        BUILDER.pop();

        // Item Filtering
        BUILDER.push("Item Filtering");
        
        // Entries must exactly equal an offer result's registry key string, such as
        // 'minecraft:bedrock', for the item to be skipped; the validator rejects only non-string
        // entries.
        ITEM_BLACKLIST = BUILDER
        .comment(
            "Items that should never drop from wandering trader stock",
            "Use minecraft item IDs (e.g., 'minecraft:diamond', 'minecraft:netherite_ingot')",
            "You can also use mod IDs (e.g., 'yourmod:special_item')"
        )
        .defineList("itemBlacklist", 
                List.of("minecraft:dragon_egg", "minecraft:bedrock", "minecraft:barrier"), 
                obj -> obj instanceof String);

        BUILDER.pop();

        // Emerald Drops
        BUILDER.push("Emerald Drops");

        EMERALD_DROP_CHANCE = BUILDER
            .comment("Chance to drop emeralds when wandering trader dies (separate from stock items)")
            .defineInRange("emeraldDropChance", 0.15, 0.0, 1.0);

        // With 0 the procedure skips the emerald roll entirely, because nextInt would reject a
        // zero bound.
        MAX_EMERALD_DROP = BUILDER
            .comment("Maximum emeralds to drop")
            .defineInRange("maxEmeraldDrop", 5, 0, 64);

        BUILDER.pop();

        // Special Cases
        BUILDER.push("Special Cases");
        
        DROP_ALL_ON_CREATIVE_KILL = BUILDER
            .comment("Drop all stock items when killed by a creative mode player (for testing)")
            .define("dropAllOnCreativeKill", false);


        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Each field is copied from its matching spec entry, so the procedure sees new values from
        // its next run onward.
        dropChance = DROP_CHANCE.get();
        minDropAmount = MIN_DROP_AMOUNT.get();
        maxDropAmount = MAX_DROP_AMOUNT.get();
        itemBlacklist = ITEM_BLACKLIST.get();
        scatterVelocity = SCATTER_VELOCITY.get();
        reduceQuantities = REDUCE_QUANTITIES.get();
        dropAllOnCreativeKill = DROP_ALL_ON_CREATIVE_KILL.get();
        emeraldDropChance = EMERALD_DROP_CHANCE.get();
        maxEmeraldDrop = MAX_EMERALD_DROP.get();
    }
}
