/*
 * Registers the mod's block entity types through one deferred register under the "ixvovel"
 * namespace, binding each block entity constructor to the blocks allowed to host it. Each entry is
 * a supplier, so the type is only built, and ModBlocks looked up, when the register fires during
 * registry loading, not when this class loads. Callers keep the returned DeferredHolder fields and
 * call get() once registration has run; calling get() earlier fails because the holder is still
 * unbound. The register itself takes effect only once it is attached to the mod event bus.
 */
package com.ixvovel.registry;

import com.ixvovel.block.entity.BitAssemblerBlockEntity;
import com.ixvovel.block.entity.BitDisplayBlockEntity;
import com.ixvovel.block.entity.BitExporterBlockEntity;
import com.ixvovel.block.entity.BitFluidStorageBlockEntity;
import com.ixvovel.block.entity.BitGeneratorBlockEntity;
import com.ixvovel.block.entity.BitImporterBlockEntity;
import com.ixvovel.block.entity.BitMachineBlockEntity;
import com.ixvovel.block.entity.BitPumpBlockEntity;
import com.ixvovel.block.entity.BitSimulatorBlockEntity;
import com.ixvovel.block.entity.BitStorageBlockEntity;
import com.ixvovel.block.entity.CreativePowerCellBlockEntity;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.block.entity.ServerRackBlockEntity;
import com.ixvovel.block.entity.WirelessRouterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    /**
     * Every name registered below becomes an id in this namespace, so "bit_storage" becomes
     * ixvovel:bit_storage; renaming a string changes the saved id of existing block entities in
     * worlds.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "ixvovel");

    /**
     * Builder.of pairs the constructor with the valid blocks, and build(null) supplies no
     * data-fixer type; the ModBlocks lookup sits inside the lambda so the block is resolved after
     * blocks are registered.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FactoryMainframeCoreBlockEntity>> FACTORY_MAINFRAME_CORE = BLOCK_ENTITY_TYPES.register("factory_mainframe_core",
        () -> BlockEntityType.Builder.of(FactoryMainframeCoreBlockEntity::new, ModBlocks.FACTORY_MAINFRAME_CORE.get()).build(null));

    /**
     * The type that NetworkStorageView works over; the network side only reads counts and entries
     * and inserts or extracts through these block entities.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitStorageBlockEntity>> BIT_STORAGE =
        BLOCK_ENTITY_TYPES.register("bit_storage", () -> BlockEntityType.Builder.of(BitStorageBlockEntity::new, ModBlocks.BIT_STORAGE.get()).build(null));

    /**
     * A separate type from BIT_STORAGE, so a fluid storage block never matches checks for the item
     * storage entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitFluidStorageBlockEntity>> BIT_FLUID_STORAGE =
        BLOCK_ENTITY_TYPES.register("bit_fluid_storage", () -> BlockEntityType.Builder.of(BitFluidStorageBlockEntity::new, ModBlocks.BIT_FLUID_STORAGE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ServerRackBlockEntity>> SERVER_RACK =
        BLOCK_ENTITY_TYPES.register("server_rack", () -> BlockEntityType.Builder.of(ServerRackBlockEntity::new, ModBlocks.SERVER_RACK.get()).build(null));

    // All four machine blocks share one block entity type.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitMachineBlockEntity>> BIT_MACHINE =
        BLOCK_ENTITY_TYPES.register("bit_machine", () -> BlockEntityType.Builder.of(BitMachineBlockEntity::new,
            ModBlocks.BIT_WASHER.get(), ModBlocks.BIT_CRUSHER.get(), ModBlocks.BIT_SMELTER.get(), ModBlocks.BIT_GROWER.get()).build(null));

    /**
     * Like every entry after the shared machine type, this is tied to exactly one block, so
     * placing any other block never creates this entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitAssemblerBlockEntity>> BIT_ASSEMBLER =
        BLOCK_ENTITY_TYPES.register("bit_assembler", () -> BlockEntityType.Builder.of(BitAssemblerBlockEntity::new, ModBlocks.BIT_ASSEMBLER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitImporterBlockEntity>> BIT_IMPORTER =
        BLOCK_ENTITY_TYPES.register("bit_importer", () -> BlockEntityType.Builder.of(BitImporterBlockEntity::new, ModBlocks.BIT_IMPORTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitExporterBlockEntity>> BIT_EXPORTER =
        BLOCK_ENTITY_TYPES.register("bit_exporter", () -> BlockEntityType.Builder.of(BitExporterBlockEntity::new, ModBlocks.BIT_EXPORTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitDisplayBlockEntity>> BIT_DISPLAY =
        BLOCK_ENTITY_TYPES.register("bit_display", () -> BlockEntityType.Builder.of(BitDisplayBlockEntity::new, ModBlocks.BIT_DISPLAY.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitPumpBlockEntity>> BIT_PUMP =
        BLOCK_ENTITY_TYPES.register("bit_pump", () -> BlockEntityType.Builder.of(BitPumpBlockEntity::new, ModBlocks.BIT_PUMP.get()).build(null));

    /**
     * The string id and the ModBlocks field must stay in step with the block's own registration,
     * or the block gets no entity of this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitSimulatorBlockEntity>> BIT_SIMULATOR =
        BLOCK_ENTITY_TYPES.register("bit_simulator", () -> BlockEntityType.Builder.of(BitSimulatorBlockEntity::new, ModBlocks.BIT_SIMULATOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WirelessRouterBlockEntity>> WIRELESS_ROUTER =
        BLOCK_ENTITY_TYPES.register("wireless_router", () -> BlockEntityType.Builder.of(WirelessRouterBlockEntity::new, ModBlocks.WIRELESS_ROUTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BitGeneratorBlockEntity>> BIT_GENERATOR =
        BLOCK_ENTITY_TYPES.register("bit_generator", () -> BlockEntityType.Builder.of(BitGeneratorBlockEntity::new, ModBlocks.BIT_GENERATOR.get()).build(null));

    /**
     * Same single-block pattern; the creative cell is listed like any other type with no special
     * handling here.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CreativePowerCellBlockEntity>> CREATIVE_POWER_CELL =
        BLOCK_ENTITY_TYPES.register("creative_power_cell", () -> BlockEntityType.Builder.of(CreativePowerCellBlockEntity::new, ModBlocks.CREATIVE_POWER_CELL.get()).build(null));

    /**
     * Only static holders live here, so the constructor is private to block instantiation.
     */
    private ModBlockEntities() {}
}
