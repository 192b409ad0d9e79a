/*
 * Registers the menu types for the ixvovel machines, storage, router, rack, tablet and mainframe
 * core on one menu register. Each entry wraps a menu constructor in IMenuTypeExtension.create. The
 * resulting type's client side builds the menu from extra buffer data the server writes when it
 * opens the screen. Each menu class therefore needs a constructor taking the container id, the
 * player inventory and that buffer. Ids repeat block and item ids without clashing, because ids
 * are scoped per registry. The four processing machines share the single bit_machine type.
 */
package com.ixvovel.registry;

import com.ixvovel.menu.AssemblerMenu;
import com.ixvovel.menu.ExporterMenu;
import com.ixvovel.menu.FluidStorageMenu;
import com.ixvovel.menu.GeneratorMenu;
import com.ixvovel.menu.ImporterMenu;
import com.ixvovel.menu.MachineMenu;
import com.ixvovel.menu.MainframeMenu;
import com.ixvovel.menu.PumpMenu;
import com.ixvovel.menu.RackMenu;
import com.ixvovel.menu.RouterMenu;
import com.ixvovel.menu.SimulatorMenu;
import com.ixvovel.menu.StorageMenu;
import com.ixvovel.menu.TabletMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu types. */
public final class ModMenus {
    /**
     * Created for Registries.MENU under the same namespace as the blocks and items. It is declared
     * before the holders because their initialisers call register on it. Its entries take effect
     * only once the register is attached to the mod event bus.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "ixvovel");

    /** Backs the Bit Generator. */
    public static final DeferredHolder<MenuType<?>, MenuType<GeneratorMenu>> GENERATOR =
            MENUS.register("bit_generator", () -> IMenuTypeExtension.create(GeneratorMenu::new));

    /** Backs the BitAssembler. */
    public static final DeferredHolder<MenuType<?>, MenuType<AssemblerMenu>> ASSEMBLER =
            MENUS.register("bit_assembler", () -> IMenuTypeExtension.create(AssemblerMenu::new));

    /** Backs the Bit Fluid Storage. */
    public static final DeferredHolder<MenuType<?>, MenuType<FluidStorageMenu>> FLUID_STORAGE =
            MENUS.register("bit_fluid_storage", () -> IMenuTypeExtension.create(FluidStorageMenu::new));

    /** Backs the processing machines. */
    public static final DeferredHolder<MenuType<?>, MenuType<MachineMenu>> MACHINE =
            MENUS.register("bit_machine", () -> IMenuTypeExtension.create(MachineMenu::new));

    /** Backs the Bit Importer. */
    public static final DeferredHolder<MenuType<?>, MenuType<ImporterMenu>> IMPORTER =
            MENUS.register("bit_importer", () -> IMenuTypeExtension.create(ImporterMenu::new));

    /** Backs the Bit Exporter. */
    public static final DeferredHolder<MenuType<?>, MenuType<ExporterMenu>> EXPORTER =
            MENUS.register("bit_exporter", () -> IMenuTypeExtension.create(ExporterMenu::new));

    /** Backs the Bit Pump. */
    public static final DeferredHolder<MenuType<?>, MenuType<PumpMenu>> PUMP =
            MENUS.register("bit_pump", () -> IMenuTypeExtension.create(PumpMenu::new));

    /** Backs the Bit Simulator. */
    public static final DeferredHolder<MenuType<?>, MenuType<SimulatorMenu>> SIMULATOR =
            MENUS.register("bit_simulator", () -> IMenuTypeExtension.create(SimulatorMenu::new));

    /** Backs the Wireless Router. */
    public static final DeferredHolder<MenuType<?>, MenuType<RouterMenu>> ROUTER =
            MENUS.register("wireless_router", () -> IMenuTypeExtension.create(RouterMenu::new));

    /** Backs the Server Rack. */
    public static final DeferredHolder<MenuType<?>, MenuType<RackMenu>> RACK =
            MENUS.register("server_rack", () -> IMenuTypeExtension.create(RackMenu::new));

    /** Backs the Bit Storage. */
    public static final DeferredHolder<MenuType<?>, MenuType<StorageMenu>> STORAGE =
            MENUS.register("bit_storage", () -> IMenuTypeExtension.create(StorageMenu::new));

    /** Backs the Bit tablet. */
    public static final DeferredHolder<MenuType<?>, MenuType<TabletMenu>> TABLET =
            MENUS.register("bit_tablet", () -> IMenuTypeExtension.create(TabletMenu::new));

    /** Backs the Factory Mainframe Core. */
    public static final DeferredHolder<MenuType<?>, MenuType<MainframeMenu>> MAINFRAME =
            MENUS.register("factory_mainframe_core", () -> IMenuTypeExtension.create(MainframeMenu::new));

    /**
     * Private so the class serves only as a holder of static registrations.
     */
    private ModMenus() {
    }
}
