/*
 * Tests that loading the mod, done when the TestWorld is created, registers every deferred entry,
 * links blocks to their items, adds the router chunk-loading controller, and turns on
 * capabilities, the command tree and core security. Each part is checked through one small call in
 * a single test.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.network.ModChunkLoading;
import com.ixvovel.registry.ModBlockEntities;
import com.ixvovel.registry.ModBlocks;
import com.ixvovel.registry.ModDataComponents;
import com.ixvovel.registry.ModItems;
import com.ixvovel.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** The loader constructs IxvoVel, which registers its content and joins its listeners. */
class ModStartTest {

    @Test
    void loadingTheModRegistersAndJoinsEverything() {
        TestWorld world = new TestWorld();
        for (DeferredRegister<?> register : new DeferredRegister<?>[] {ModDataComponents.DATA_COMPONENTS,
                ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockEntities.BLOCK_ENTITY_TYPES, ModMenus.MENUS}) {
            // Every entry of each register must resolve to a non-null value. The entry's id is the
            // failure message.
            register.getEntries().forEach(holder -> assertNotNull(holder.get(), holder.getId().toString()));
        }
        // Looking the block up by its id in the game registry must give the same instance the mod
        // holds.
        assertEquals(ModBlocks.BIT_STORAGE.get(), BuiltInRegistries.BLOCK.get(IxvoVel.id("bit_storage")));
        assertEquals(ModItems.BIT_STORAGE.get(), ModBlocks.BIT_STORAGE.get().asItem());
        assertTrue(RegisterTicketControllersEvent.controllers().contains(ModChunkLoading.ROUTERS));

        // Capabilities: a placed storage exposes its item handler.
        BlockPos storage = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(0, 64, 0));
        assertNotNull(world.level.getCapability(Capabilities.ItemHandler.BLOCK, storage, null));
        // Commands: the /ixvovel tree answers.
        assertEquals(1, world.command(world.player, "/ixvovel target 0 64 0 list").size());
        // Security: the placer owns a core and a stranger is turned away from it.
        BlockPos core = world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(4, 64, 0));
        world.command(world.player, "/ixvovel security 4 64 0 lock");
        // The lock was set by the core's placer. A second player's use of the core is refused with
        // FAIL.
        assertEquals(InteractionResult.FAIL, world.use(world.addPlayer("Alex"), core, Direction.UP));
    }
}
