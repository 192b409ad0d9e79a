/*
 * Declares every block in the ixvovel namespace as a deferred holder on one block register,
 * pairing each id with a constructor and a Properties set. Two private helpers build those sets:
 * machineProperties for the metal machines and pipeProperties for the three transport conduits.
 * Some entries extend a helper's result with a light level or noOcclusion. The Properties objects
 * are built when this class initialises, but the blocks themselves are built only when the
 * register's registration event runs.
 */
package com.ixvovel.registry;

import com.ixvovel.block.BitAssemblerBlock;
import com.ixvovel.block.BitDisplayBlock;
import com.ixvovel.block.BitExporterBlock;
import com.ixvovel.block.BitFluidStorageBlock;
import com.ixvovel.block.BitGeneratorBlock;
import com.ixvovel.block.BitImporterBlock;
import com.ixvovel.block.BitMachineBlock;
import com.ixvovel.block.BitPumpBlock;
import com.ixvovel.block.BitSimulatorBlock;
import com.ixvovel.block.BitStorageBlock;
import com.ixvovel.block.CreativePowerCellBlock;
import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.block.NetworkCableBlock;
import com.ixvovel.block.ServerRackBlock;
import com.ixvovel.block.WirelessRouterBlock;
import com.ixvovel.machine.MachineType;
import com.ixvovel.pipe.PipeType;
import com.ixvovel.pipe.TransportPipeBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All IxvoVel blocks, grouped by category.
 */
public final class ModBlocks {
    /**
     * Must stay the first field. Static fields initialise in textual order, so every registerBlock
     * call below would hit a null register if this came after them. The namespace becomes the
     * prefix of every block id, such as ixvovel:bit_storage.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("ixvovel");

    // Mainframe core
    public static final DeferredBlock<FactoryMainframeCoreBlock> FACTORY_MAINFRAME_CORE = BLOCKS.registerBlock(
            "factory_mainframe_core",
            FactoryMainframeCoreBlock::new,
            machineProperties().lightLevel(state -> state.getValue(FactoryMainframeCoreBlock.ONLINE) ? 10 : 0));

    // Network conduits
    public static final DeferredBlock<NetworkCableBlock> NETWORK_CABLE = BLOCKS.registerBlock(
            "network_cable",
            NetworkCableBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .strength(0.5F)
                    .sound(SoundType.COPPER)
                    .noOcclusion());

    // Storage machines
    public static final DeferredBlock<BitStorageBlock> BIT_STORAGE =
            BLOCKS.registerBlock("bit_storage", BitStorageBlock::new, machineProperties());
    /**
     * Bit storage and fluid storage share the same machine properties and differ only in block
     * class.
     */
    public static final DeferredBlock<BitFluidStorageBlock> BIT_FLUID_STORAGE =
            BLOCKS.registerBlock("bit_fluid_storage", BitFluidStorageBlock::new, machineProperties());

    // Server rack
    public static final DeferredBlock<ServerRackBlock> SERVER_RACK =
            BLOCKS.registerBlock("server_rack", ServerRackBlock::new, machineProperties());

    // Processing machines
    public static final DeferredBlock<BitMachineBlock> BIT_WASHER =
            BLOCKS.registerBlock("bit_washer", props -> new BitMachineBlock(MachineType.WASHER, props), machineProperties());
    /**
     * Washer, crusher, smelter and grower all use the single BitMachineBlock class. Each lambda
     * captures its own MachineType, so every id gets an instance bound to that type.
     */
    public static final DeferredBlock<BitMachineBlock> BIT_CRUSHER =
            BLOCKS.registerBlock("bit_crusher", props -> new BitMachineBlock(MachineType.CRUSHER, props), machineProperties());
    public static final DeferredBlock<BitMachineBlock> BIT_SMELTER =
            BLOCKS.registerBlock("bit_smelter", props -> new BitMachineBlock(MachineType.SMELTER, props), machineProperties());
    public static final DeferredBlock<BitMachineBlock> BIT_GROWER =
            BLOCKS.registerBlock("bit_grower", props -> new BitMachineBlock(MachineType.GROWER, props), machineProperties());

    // BitAssembler
    public static final DeferredBlock<BitAssemblerBlock> BIT_ASSEMBLER =
            BLOCKS.registerBlock("bit_assembler", BitAssemblerBlock::new, machineProperties());

    // Importer, exporter and display
    public static final DeferredBlock<BitImporterBlock> BIT_IMPORTER =
            BLOCKS.registerBlock("bit_importer", BitImporterBlock::new, machineProperties());
    public static final DeferredBlock<BitExporterBlock> BIT_EXPORTER =
            BLOCKS.registerBlock("bit_exporter", BitExporterBlock::new, machineProperties());
    /**
     * noOcclusion means neighbouring faces behind the display still render. The other machines
     * keep full occlusion and cull their neighbours' faces.
     */
    public static final DeferredBlock<BitDisplayBlock> BIT_DISPLAY =
            BLOCKS.registerBlock("bit_display", BitDisplayBlock::new, machineProperties().noOcclusion());

    // Pipes & cables
    public static final DeferredBlock<TransportPipeBlock> ITEM_PIPE = BLOCKS.registerBlock(
            "item_pipe", props -> new TransportPipeBlock(PipeType.ITEM, props), pipeProperties(MapColor.COLOR_LIGHT_GRAY));
    /**
     * The three transport blocks share TransportPipeBlock and differ only in PipeType and map
     * colour.
     */
    public static final DeferredBlock<TransportPipeBlock> FLUID_PIPE = BLOCKS.registerBlock(
            "fluid_pipe", props -> new TransportPipeBlock(PipeType.FLUID, props), pipeProperties(MapColor.COLOR_BLUE));
    public static final DeferredBlock<TransportPipeBlock> ENERGY_CABLE = BLOCKS.registerBlock(
            "energy_cable", props -> new TransportPipeBlock(PipeType.ENERGY, props), pipeProperties(MapColor.COLOR_RED));

    // Pump, simulator, router and power
    public static final DeferredBlock<BitPumpBlock> BIT_PUMP =
            BLOCKS.registerBlock("bit_pump", BitPumpBlock::new, machineProperties());
    public static final DeferredBlock<BitSimulatorBlock> BIT_SIMULATOR =
            BLOCKS.registerBlock("bit_simulator", BitSimulatorBlock::new, machineProperties());
    public static final DeferredBlock<WirelessRouterBlock> WIRELESS_ROUTER =
            BLOCKS.registerBlock("wireless_router", WirelessRouterBlock::new, machineProperties());
    /**
     * The light level comes from the LIT state property: 13 when true and 0 when false, compared
     * with the mainframe core's 10 when ONLINE. getValue throws if the property is absent, so each
     * block must keep that property in its state definition.
     */
    public static final DeferredBlock<BitGeneratorBlock> BIT_GENERATOR =
            BLOCKS.registerBlock("bit_generator", BitGeneratorBlock::new,
                    machineProperties().lightLevel(state -> state.getValue(BitGeneratorBlock.LIT) ? 13 : 0));
    /**
     * With plain machine properties, the creative power cell is as hard to break as the processing
     * machines and also needs the correct tool to drop.
     */
    public static final DeferredBlock<CreativePowerCellBlock> CREATIVE_POWER_CELL =
            BLOCKS.registerBlock("creative_power_cell", CreativePowerCellBlock::new, machineProperties());

    /**
     * strength(0.5F) sets both destroy time and explosion resistance to 0.5. The network cable
     * builds this same chain inline with cyan rather than calling this helper, so edits here do
     * not reach it.
     */
    private static BlockBehaviour.Properties pipeProperties(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(0.5F).sound(SoundType.COPPER).noOcclusion();
    }

    /**
     * Returns a new instance on each call, and callers rely on this when they append lightLevel or
     * noOcclusion for one block only. requiresCorrectToolForDrops makes a break by hand or with
     * the wrong tool yield no drop.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(5.0F, 6.0F)
                .requiresCorrectToolForDrops()
                .sound(SoundType.METAL);
    }

    /**
     * Holder for static registrations only; never instantiated.
     */
    private ModBlocks() {
    }
}
