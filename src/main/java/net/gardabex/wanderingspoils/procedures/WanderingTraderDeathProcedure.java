/*
 * Turns a wandering trader's death into item drops taken from its trade offers. execute stops
 * unless it runs on a ServerLevel with the doWanderingTraderDrops rule on and the dead entity is a
 * WanderingTrader. It copies each offer's result and skips blacklisted ids. Each remaining stack
 * is then rolled against the drop chance, or dropped outright on a creative kill when that option
 * is set. Last comes one separate emerald roll. dropItem sizes each stack, spawns it at the trader
 * and gives it a random toss.
 */
package net.gardabex.wanderingspoils.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.gardabex.wanderingspoils.WanderingTraderConfig;
import net.gardabex.wanderingspoils.init.WanderingSpoilsModGameRules;

@EventBusSubscriber
public class WanderingTraderDeathProcedure {
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() != null) {
			execute(event, event.getEntity().level(), event.getSource(), event.getEntity());
		}
	}

	/**
	 * Entry point without an event, for callers that already hold the world, source and entity; it
	 * runs the same checks as the event path.
	 */
	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
		execute(null, world, damagesource, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity) {
		if (damagesource == null || entity == null)
			return;
		
		String itemId = "";
		boolean isCreativeKill = false;
		boolean shouldDrop = false;
		ItemStack result = ItemStack.EMPTY;
		ItemStack emeralds = ItemStack.EMPTY;

		if (world.isClientSide()) return; // Server only
		
		// Check gamerule
		if (!(world instanceof ServerLevel serverLevel))
		return;
		
		if (!serverLevel.getGameRules().getBoolean(WanderingSpoilsModGameRules.DO_WANDERING_TRADER_DROPS)) {
			return;
		}
		

		if (entity instanceof WanderingTrader trader) {
			
			// Special behaviours
			if (damagesource.isCreativePlayer()) {
				// The flag matters only when dropAllOnCreativeKill is also set.
				isCreativeKill = true;
			}

			// Process the trader's trade offers
			MerchantOffers offers = trader.getOffers();
			List<ItemStack> stockItems = new ArrayList<>();

			for (MerchantOffer offer : offers) {
				// The copy keeps the stack held by the offer from being changed by later drop
				// handling.
				result = offer.getResult().copy();
				itemId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
				
				// Skip blacklisted items
				if (WanderingTraderConfig.itemBlacklist.contains(itemId)) continue;
			
				stockItems.add(result); // Add this item to list
			}

			Random random = new Random();
			
			// Determine which items to drop
			for (ItemStack stockItem : stockItems) {
				if (isCreativeKill && WanderingTraderConfig.dropAllOnCreativeKill) {
					shouldDrop = true;
				} else {
					// Each stack gets its own independent roll: with 0.3 and five stacks, each one
					// drops with 30% odds whatever the others do.
					shouldDrop = random.nextDouble() < WanderingTraderConfig.dropChance;
				}
				
				if (shouldDrop) {
					dropItem(trader, stockItem, random);
				}
			}
			
			// Add a chance to drop emeralds
			if (WanderingTraderConfig.maxEmeraldDrop > 0 && random.nextDouble() < WanderingTraderConfig.emeraldDropChance) {
				// nextInt(max) returns 0..max-1, so the count spans 1..maxEmeraldDrop; with 5 that
				// is 1 to 5 emeralds.
				int emeraldCount = 1 + random.nextInt(WanderingTraderConfig.maxEmeraldDrop);
				emeralds = new ItemStack(Items.EMERALD, emeraldCount);
				dropItem(trader, emeralds, random);
			}
		}
	}

	 // Helper method to drop items with scatter
	 private static void dropItem(WanderingTrader trader, ItemStack stockItem, Random random) {
		
		int dropAmount = 0;
		double scatter = 0;
        
		// Determine drop amount
        dropAmount = stockItem.getCount();
        if (WanderingTraderConfig.reduceQuantities) {
			// The amount is min plus a roll over the inclusive width, capped at the stack size:
			// with min 1 and max 3 it is 1..3, and a stack of 2 that rolls 3 drops 2. Math.max
			// keeps the bound at least 1 when max is below min.
			dropAmount = Math.min(stockItem.getCount(), WanderingTraderConfig.minDropAmount + random.nextInt(Math.max(1, WanderingTraderConfig.maxDropAmount - WanderingTraderConfig.minDropAmount + 1)));
        }

        // Create and configure the item entity
        ItemStack dropItem = stockItem.copy();
        dropItem.setCount(dropAmount);
        
        ItemEntity itemEntity = new ItemEntity(
            trader.level(), 
            trader.getX(), 
            trader.getY(), 
            trader.getZ(), 
            dropItem
        );
		
		// Add scatter to the drop
		scatter = WanderingTraderConfig.scatterVelocity;
		// The x and z speeds fall in [-scatter/2, scatter/2), and the upward speed is 0.2 to 0.3,
		// so every drop lifts slightly.
		itemEntity.setDeltaMovement(
			(random.nextDouble() - 0.5) * scatter,
			0.2 + random.nextDouble() * 0.1,
			(random.nextDouble() - 0.5) * scatter
		);
		
        // Spawn the item entity
        trader.level().addFreshEntity(itemEntity);
	}
}
