/*
 * Mod entry point. The constructor hands each deferred register (data components, blocks, items,
 * block entity types, menus) to the mod event bus so their entries get registered during loading.
 * It then adds mod-bus listeners for capability and chunk-loading registration, and game-bus
 * listeners for commands and the right-click and block-break checks.
 */
package com.ixvovel;

import com.ixvovel.capability.ModCapabilities;
import com.ixvovel.command.IxvoVelCommands;
import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.network.NetworkSecurity;
import com.ixvovel.registry.ModBlockEntities;
import com.ixvovel.registry.ModBlocks;
import com.ixvovel.registry.ModDataComponents;
import com.ixvovel.registry.ModItems;
import com.ixvovel.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** IxvoVel ("Bit Factory"): registers the content and joins the event listeners. */
@Mod("ixvovel")
public final class IxvoVel {

    public IxvoVel(IEventBus modBus) {
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        modBus.addListener(ModCapabilities::registerCapabilities);
        modBus.addListener(ModChunkLoading::register);

        // These three go on NeoForge's game bus rather than the mod bus, because command
        // registration and block interactions are game events that fire while a world runs.
        NeoForge.EVENT_BUS.addListener(IxvoVelCommands::register);
        NeoForge.EVENT_BUS.addListener(NetworkSecurity::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(NetworkSecurity::onBreak);
    }

    /**
     * Builds a location in the ixvovel namespace, for example id("cable") gives ixvovel:cable.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixvovel", path);
    }
}
