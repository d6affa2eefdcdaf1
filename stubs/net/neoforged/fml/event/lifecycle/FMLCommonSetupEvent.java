// Stands in for net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
	public void enqueueWork(Runnable work) {
		// Runs at once; NeoForge queues work for the main thread.
		work.run();
	}
}
