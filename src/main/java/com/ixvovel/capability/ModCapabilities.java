package com.ixvovel.capability;

import com.ixvovel.IxvoVel;
import com.ixvovel.api.compute.IComputeStorage;
import com.ixvovel.block.entity.FactoryMainframeCoreBlockEntity;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.network.NetworkSecurity;
import com.ixvovel.pipe.PipeHandlers;
import com.ixvovel.registry.ModBlockEntities;
import com.ixvovel.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Registers the mod's block capabilities: energy, item and fluid handlers for its machines, pipes
 * and network devices, plus the dedicated compute capability.
 *
 * <p>Compute is <em>not</em> a vanilla energy capability; it has its own sided {@link BlockCapability}
 * {@link #COMPUTE}.
 */
public final class ModCapabilities {
    private ModCapabilities() {}

    // --- Compute Capability (Registry) --------------------------
    /** Sided compute capability, separate from the energy capability. */
    public static final BlockCapability<IComputeStorage, @Nullable Direction> COMPUTE =
            BlockCapability.createSided(IxvoVel.id("compute"), IComputeStorage.class);


    public static void registerCapabilities(RegisterCapabilitiesEvent e) {
        // --- Energy (Bits + Compute)
        e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.FACTORY_MAINFRAME_CORE.get(),
                (be, side) -> be.getEnergyStorage());
        // Side is ignored, so the mainframe exposes the same energy and compute storage on every
        // face.
        e.registerBlockEntity(COMPUTE, ModBlockEntities.FACTORY_MAINFRAME_CORE.get(),
                (be, side) -> be.getComputeStorage());

        // --- Bit Generator
        e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.BIT_GENERATOR.get(),
                (be, side) -> be.getEnergyStorage());
        // Fuel insertion disappears while the mainframe blocks automation.
        e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.BIT_GENERATOR.get(),
                (be, side) -> guarded(be, be.getAutomationFuelHandler()));

        // --- Bit Machine
        e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.BIT_MACHINE.get(),
                (be, side) -> guarded(be, be.getSidedItemHandler(side)));
        // A linked machine draws from the mainframe's bank and falls back to its own buffer only
        // when unlinked.
        e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.BIT_MACHINE.get(), (be, side) -> {
            IEnergyStorage energy = networkEnergy(be);
            return energy != null ? energy : be.getEnergyStorage();
        });

        e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.BIT_SIMULATOR.get(),
                (be, side) -> be.getEnergyStorage());

        // --- Pipes
        e.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) -> PipeHandlers.items(level, pos, state, side),
                ModBlocks.ITEM_PIPE.get());
        e.registerBlock(Capabilities.FluidHandler.BLOCK, (level, pos, state, be, side) -> PipeHandlers.fluids(level, pos, state, side),
                ModBlocks.FLUID_PIPE.get());
        e.registerBlock(Capabilities.EnergyStorage.BLOCK, (level, pos, state, be, side) -> PipeHandlers.energy(level, pos, state, side),
                ModBlocks.ENERGY_CABLE.get());

        // --- Mainframe items
        e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.FACTORY_MAINFRAME_CORE.get(),
                (be, side) -> guarded(be, be.getItemHandler()));
        // Every network device also accepts Bits from a neighbouring cable, served by its mainframe.
        for (BlockEntityType<? extends BlockEntity> type : List.of(
                ModBlockEntities.SERVER_RACK.get(), ModBlockEntities.BIT_STORAGE.get(),
                ModBlockEntities.BIT_FLUID_STORAGE.get(), ModBlockEntities.BIT_ASSEMBLER.get(),
                ModBlockEntities.BIT_PUMP.get(),
                ModBlockEntities.WIRELESS_ROUTER.get(), ModBlockEntities.BIT_IMPORTER.get(),
                ModBlockEntities.BIT_EXPORTER.get())) {
            // These devices have no buffer of their own: unlinked, they expose no energy
            // capability at all. Energy is not routed through guarded, so blocking automation
            // leaves these inputs open.
            e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, type, (be, side) -> networkEnergy(be));
        }
        e.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.BIT_FLUID_STORAGE.get(),
                (be, side) -> guarded(be, be.getTank()));
        e.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.FACTORY_MAINFRAME_CORE.get(),
                (be, side) -> guarded(be, be.getFluidHandler()));

        e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.BIT_ASSEMBLER.get(),
                (be, side) -> guarded(be, be.getAutomationOutputHandler()));
        e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.BIT_STORAGE.get(),
                (be, side) -> guarded(be, be.getItemHandler()));
    }

    /**
     * Hides {@code handler} when the device's mainframe blocks automation; otherwise, including when
     * no mainframe is found, the handler is passed through.
     */
    @Nullable
    private static <T> T guarded(BlockEntity be, @Nullable T handler) {
        // Without a level there is no mainframe to consult, so the handler passes through.
        if (be.getLevel() == null) return handler;
        FactoryMainframeCoreBlockEntity net = NetworkSecurity.mainframeOf(be.getLevel(), be.getBlockPos());
        // Returning null hides the capability on every side at once.
        return net != null && net.blocksAutomation() ? null : handler;
    }

    /**
     * The Bit bank serving a network device: its owning mainframe's energy storage, or {@code null}
     * if the device isn't a node, has no owner, or the owner isn't loaded or isn't a mainframe.
     */
    @Nullable
    private static IEnergyStorage networkEnergy(BlockEntity be) {
        // isLoaded is checked before getBlockEntity so the lookup never reaches an owner in an
        // unloaded chunk.
        if (be.getLevel() == null || !(be instanceof INetworkNode node) || node.getNetworkOwner() == null
                || !be.getLevel().isLoaded(node.getNetworkOwner())) return null;
        return be.getLevel().getBlockEntity(node.getNetworkOwner()) instanceof FactoryMainframeCoreBlockEntity mf
                ? mf.getEnergyStorage() : null;
    }
}
