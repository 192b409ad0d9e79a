/*
 * Registers client-side visuals on the mod event bus for the client distribution only. One handler
 * binds the bit display block entity type to its renderer; the other pairs each menu type with the
 * screen built when that menu opens. Both handlers are static, and each registry entry is looked
 * up with get() only when its event fires.
 */
package com.ixvovel.client;

import com.ixvovel.client.render.BitDisplayRenderer;
import com.ixvovel.client.screen.AssemblerScreen;
import com.ixvovel.client.screen.ExporterScreen;
import com.ixvovel.client.screen.FluidStorageScreen;
import com.ixvovel.client.screen.GeneratorScreen;
import com.ixvovel.client.screen.ImporterScreen;
import com.ixvovel.client.screen.MachineScreen;
import com.ixvovel.client.screen.MainframeScreen;
import com.ixvovel.client.screen.PumpScreen;
import com.ixvovel.client.screen.RackScreen;
import com.ixvovel.client.screen.RouterScreen;
import com.ixvovel.client.screen.SimulatorScreen;
import com.ixvovel.client.screen.StorageScreen;
import com.ixvovel.registry.ModBlockEntities;
import com.ixvovel.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client-only registrations: BlockEntityRenderers and Screens. */
@EventBusSubscriber(modid = "ixvovel", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Private because both handlers are static, so no instance is ever needed.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference acts as the renderer provider and receives the context that
        // supplies the item renderer and font.
        event.registerBlockEntityRenderer(ModBlockEntities.BIT_DISPLAY.get(), BitDisplayRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.GENERATOR.get(), GeneratorScreen::new);
        event.register(ModMenus.ASSEMBLER.get(), AssemblerScreen::new);
        event.register(ModMenus.FLUID_STORAGE.get(), FluidStorageScreen::new);
        event.register(ModMenus.MACHINE.get(), MachineScreen::new);
        event.register(ModMenus.IMPORTER.get(), ImporterScreen::new);
        event.register(ModMenus.EXPORTER.get(), ExporterScreen::new);
        event.register(ModMenus.PUMP.get(), PumpScreen::new);
        event.register(ModMenus.ROUTER.get(), RouterScreen::new);
        event.register(ModMenus.SIMULATOR.get(), SimulatorScreen::new);
        event.register(ModMenus.RACK.get(), RackScreen::new);
        event.register(ModMenus.STORAGE.get(), StorageScreen::new);
        // The tablet menu reuses the storage screen, so StorageScreen's constructor must also
        // accept the tablet's menu type.
        event.register(ModMenus.TABLET.get(), StorageScreen::new);
        event.register(ModMenus.MAINFRAME.get(), MainframeScreen::new);
    }
}
