/*
 * Registers every item in the ixvovel namespace on one item register. It first adds a block item
 * for each block holder in ModBlocks, then dust, upgrade kit, processor card, tool and tablet
 * items. Block items go through blockItem, which defers the block lookup into a supplier so these
 * static fields can exist before any block is built. Stack size is set per entry: 16 for the blank
 * and crafter cards and 1 for typed cards and tools. Every other entry keeps the Properties
 * default.
 */
package com.ixvovel.registry;

import com.ixvovel.item.BitTabletItem;
import com.ixvovel.item.ConfiguratorItem;
import com.ixvovel.item.CrafterCardItem;
import com.ixvovel.item.DescribedBlockItem;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.item.ProcessorCardItem;
import com.ixvovel.item.UpgradeKitItem;
import com.ixvovel.machine.MachineType;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items backing the placeable blocks plus the standalone card, upgrade and tool items.
 */
public final class ModItems {
    /**
     * Declared before the block item fields because their initialisers call ITEMS; moving it below
     * them would make blockItem dereference null. The namespace matches the block register's, so
     * each item id lines up with its block id.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ixvovel");

    /**
     * Reading a ModBlocks field here forces ModBlocks to initialise first, so its register and
     * holders exist before these suppliers capture them.
     */
    public static final DeferredItem<BlockItem> FACTORY_MAINFRAME_CORE = blockItem("factory_mainframe_core", ModBlocks.FACTORY_MAINFRAME_CORE);
    public static final DeferredItem<BlockItem> NETWORK_CABLE = blockItem("network_cable", ModBlocks.NETWORK_CABLE);
    public static final DeferredItem<BlockItem> BIT_STORAGE = blockItem("bit_storage", ModBlocks.BIT_STORAGE);
    public static final DeferredItem<BlockItem> BIT_FLUID_STORAGE = blockItem("bit_fluid_storage", ModBlocks.BIT_FLUID_STORAGE);
    public static final DeferredItem<BlockItem> SERVER_RACK = blockItem("server_rack", ModBlocks.SERVER_RACK);
    /**
     * Each item name is passed separately from its block and repeats that block's id for all 21
     * entries. A mismatched name would still register, but under a different id from the block it
     * places.
     */
    public static final DeferredItem<BlockItem> BIT_WASHER = blockItem("bit_washer", ModBlocks.BIT_WASHER);
    public static final DeferredItem<BlockItem> BIT_CRUSHER = blockItem("bit_crusher", ModBlocks.BIT_CRUSHER);
    public static final DeferredItem<BlockItem> BIT_SMELTER = blockItem("bit_smelter", ModBlocks.BIT_SMELTER);
    public static final DeferredItem<BlockItem> BIT_GROWER = blockItem("bit_grower", ModBlocks.BIT_GROWER);
    public static final DeferredItem<BlockItem> BIT_ASSEMBLER = blockItem("bit_assembler", ModBlocks.BIT_ASSEMBLER);
    public static final DeferredItem<BlockItem> BIT_IMPORTER = blockItem("bit_importer", ModBlocks.BIT_IMPORTER);
    public static final DeferredItem<BlockItem> BIT_EXPORTER = blockItem("bit_exporter", ModBlocks.BIT_EXPORTER);
    public static final DeferredItem<BlockItem> BIT_DISPLAY = blockItem("bit_display", ModBlocks.BIT_DISPLAY);
    public static final DeferredItem<BlockItem> ITEM_PIPE = blockItem("item_pipe", ModBlocks.ITEM_PIPE);
    public static final DeferredItem<BlockItem> FLUID_PIPE = blockItem("fluid_pipe", ModBlocks.FLUID_PIPE);
    public static final DeferredItem<BlockItem> ENERGY_CABLE = blockItem("energy_cable", ModBlocks.ENERGY_CABLE);
    public static final DeferredItem<BlockItem> BIT_PUMP = blockItem("bit_pump", ModBlocks.BIT_PUMP);
    public static final DeferredItem<BlockItem> BIT_SIMULATOR = blockItem("bit_simulator", ModBlocks.BIT_SIMULATOR);
    public static final DeferredItem<BlockItem> WIRELESS_ROUTER = blockItem("wireless_router", ModBlocks.WIRELESS_ROUTER);
    public static final DeferredItem<BlockItem> BIT_GENERATOR = blockItem("bit_generator", ModBlocks.BIT_GENERATOR);
    public static final DeferredItem<BlockItem> CREATIVE_POWER_CELL = blockItem("creative_power_cell", ModBlocks.CREATIVE_POWER_CELL);

    /** Simple dust items. */
    public static final DeferredItem<Item> IRON_DUST = ITEMS.registerSimpleItem("iron_dust");
    /**
     * registerSimpleItem builds a plain Item with default Properties, so the dusts do nothing
     * beyond stacking.
     */
    public static final DeferredItem<Item> GOLD_DUST = ITEMS.registerSimpleItem("gold_dust");
    public static final DeferredItem<Item> COPPER_DUST = ITEMS.registerSimpleItem("copper_dust");

    /** Upgrade kits for tier 2 and tier 3. */
    public static final DeferredItem<UpgradeKitItem> UPGRADE_KIT_TIER_2 = ITEMS.register("upgrade_kit_tier_2",
            () -> new UpgradeKitItem(2, new Item.Properties()));
    /**
     * Each kit is its own item id with the tier passed as a constructor argument, so another tier
     * needs another entry like these.
     */
    public static final DeferredItem<UpgradeKitItem> UPGRADE_KIT_TIER_3 = ITEMS.register("upgrade_kit_tier_3",
            () -> new UpgradeKitItem(3, new Item.Properties()));

    /** Processor cards: a blank card (stacks to 16), one card per machine type (unstackable)
     *  and the crafter card (stacks to 16). */
    public static final DeferredItem<ProcessorCardItem> PROCESSOR_CARD = ITEMS.register("processor_card",
            () -> new ProcessorCardItem(null, new Item.Properties().stacksTo(16)));
    /**
     * Typed cards pass their MachineType and stack to 1. The blank card above passes null, so
     * ProcessorCardItem has to accept a null type.
     */
    public static final DeferredItem<ProcessorCardItem> PROCESSOR_CARD_WASHER = ITEMS.register("processor_card_washer",
            () -> new ProcessorCardItem(MachineType.WASHER,
                    new Item.Properties().stacksTo(1)));
    public static final DeferredItem<ProcessorCardItem> PROCESSOR_CARD_CRUSHER = ITEMS.register("processor_card_crusher",
            () -> new ProcessorCardItem(MachineType.CRUSHER,
                    new Item.Properties().stacksTo(1)));
    public static final DeferredItem<ProcessorCardItem> PROCESSOR_CARD_SMELTER = ITEMS.register("processor_card_smelter",
            () -> new ProcessorCardItem(MachineType.SMELTER,
                    new Item.Properties().stacksTo(1)));
    public static final DeferredItem<ProcessorCardItem> PROCESSOR_CARD_GROWER = ITEMS.register("processor_card_grower",
            () -> new ProcessorCardItem(MachineType.GROWER,
                    new Item.Properties().stacksTo(1)));
    /**
     * The crafter card is a separate class rather than a ProcessorCardItem, yet it shares the
     * processor_card_ id prefix and the blank card's stack size of 16.
     */
    public static final DeferredItem<CrafterCardItem> PROCESSOR_CARD_CRAFTER = ITEMS.register("processor_card_crafter",
            () -> new CrafterCardItem(new Item.Properties().stacksTo(16)));

    /** Mob data card. */
    public static final DeferredItem<MobDataCardItem> MOB_DATA_CARD = ITEMS.register("mob_data_card",
            () -> new MobDataCardItem(new Item.Properties().stacksTo(1)));

    /** Configurator tool. */
    public static final DeferredItem<ConfiguratorItem> CONFIGURATOR = ITEMS.register("configurator",
            () -> new ConfiguratorItem(new Item.Properties().stacksTo(1)));

    /** Bit tablet. */
    public static final DeferredItem<BitTabletItem> BIT_TABLET = ITEMS.register("bit_tablet",
            () -> new BitTabletItem(new Item.Properties().stacksTo(1)));

    /**
     * Wraps a block holder in a DescribedBlockItem registered under the given name. block.get()
     * sits inside the supplier, so the holder is resolved only when the item registry fires, after
     * block registration; calling it at class load would fail because the holder is not yet bound.
     * The returned holder is typed as BlockItem, so callers see the described item only through
     * that type.
     */
    private static DeferredItem<BlockItem> blockItem(String name, DeferredBlock<? extends Block> block) {
        return ITEMS.register(name, () -> new DescribedBlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Static registrations only; not meant to be instantiated.
     */
    private ModItems() {
    }
}
