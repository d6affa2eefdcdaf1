/*
 * Registers the doWanderingTraderDrops boolean game rule (default true, DROPS category) and keeps
 * its key for the death procedure; enqueueWork defers the registration, so the key stays null
 * until that work runs.
 */
package net.gardabex.wanderingspoils.init;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber
public class WanderingSpoilsModGameRules {
    public static GameRules.Key<GameRules.BooleanValue> DO_WANDERING_TRADER_DROPS;

    @SubscribeEvent
    public static void registerGameRules(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> DO_WANDERING_TRADER_DROPS = GameRules.register(
            "doWanderingTraderDrops",
            GameRules.Category.DROPS,
            GameRules.BooleanValue.create(true) // Default to true (enabled)
        ));
    }
}
