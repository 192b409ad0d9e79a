/*
 * Renders the mod's screens on a test client and checks the text they draw against values read
 * from the live block entities. It also presses mainframe buttons to see them change server state,
 * and compares whole item tooltips line by line. draws() places a block, raises it to tier 2,
 * opens it and searches the drawn text. tr() resolves the same translation keys the screens use,
 * so the expected strings follow whatever the language file holds. tooltip() turns an item's
 * tooltip into plain strings for exact list comparison.
 */
package com.ixvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovel.block.entity.*;
import com.ixvovel.item.BitTabletItem;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.item.ProcessorCardItem;
import com.ixvovel.machine.MachineType;
import com.ixvovel.machine.Tier;
import com.ixvovel.registry.ModItems;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

/** Screens draw their block entity's values, buttons act on the server menu; tooltips. */
class ScreenTooltipTest {
    private final TestWorld world = new TestWorld();

    /**
     * Resolves a translation key with its arguments to the plain text a screen would draw.
     */
    private static String tr(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    private String drawn() {
        // Renders the open screen once and joins every drawn string with "|", so a check can match
        // text anywhere on it and print all of it on failure.
        return String.join("|", Minecraft.getInstance().renderScreen(0, 0).drawnText());
    }

    /** Places {@code item} at tier 2, opens its screen, checks it draws {@code expected} of its block entity. */
    private <T extends BlockEntity> void draws(ItemLike item, int x, Function<T, String> expected) {
        BlockPos pos = world.place(item, new BlockPos(x, 64, 3));
        // The tier 2 kit is applied before the screen opens, so tier and capacity values come from
        // the upgraded block.
        world.useWith(new ItemStack(ModItems.UPGRADE_KIT_TIER_2.get()), pos, Direction.UP);
        // Using the block opens its screen on the client that world.client() started.
        world.use(pos);
        String drawn = drawn();
        // The expected text is computed from the block entity after the upgrade, so it follows
        // whatever tier 2 gives.
        assertTrue(drawn.contains(expected.apply(world.be(pos))), drawn);
    }

    private static String tier(BlockEntity be) {
        // A block raised by the tier 2 kit, for example, gives "T2".
        return "T" + Tier.of(be.getBlockState());
    }

    @Test
    void everyBlockScreenDrawsItsBlockEntity() {
        // Starts the client first, because drawn() needs a screen to render.
        world.client();
        // Each block gets its own x, from -6 to 5 on z 3, so no two touch.
        draws(ModItems.FACTORY_MAINFRAME_CORE.get(), -6, ScreenTooltipTest::tier);
        // For an empty storage the line reads "0" items, its capacity formatted the way the
        // display block formats amounts, 0 types, and its type limit.
        draws(ModItems.BIT_STORAGE.get(), -5, (BitStorageBlockEntity be) -> tr("gui.ixvovel.storage_stats",
                "0", BitDisplayBlockEntity.formatAmount(be.getCapacity()), 0, be.getMaxTypes()));
        // %,d under Locale.ROOT groups thousands with commas whatever the default locale, so 16000
        // becomes "16,000".
        draws(ModItems.BIT_FLUID_STORAGE.get(), -4, (BitFluidStorageBlockEntity be) -> tr("gui.ixvovel.fluid_amount",
                "0", String.format(Locale.ROOT, "%,d", be.getCapacity())));
        draws(ModItems.SERVER_RACK.get(), -3, (ServerRackBlockEntity be) -> tr("gui.ixvovel.rack_cards",
                be.getComputePerTick(), 0, be.getMaxCards()));
        draws(ModItems.BIT_CRUSHER.get(), -2, ScreenTooltipTest::tier);
        draws(ModItems.BIT_ASSEMBLER.get(), -1, (BitAssemblerBlockEntity be) -> tr("gui.ixvovel.assembler_status." + be.getStatus()));
        draws(ModItems.BIT_IMPORTER.get(), 0, (BitIoBlockEntity be) -> tr("gui.ixvovel.io_rate", be.getItemsPerOperation(), be.getInterval()));
        draws(ModItems.BIT_EXPORTER.get(), 1, (BitIoBlockEntity be) -> tr("gui.ixvovel.io_rate", be.getItemsPerOperation(), be.getInterval()));
        draws(ModItems.BIT_PUMP.get(), 2, (BitPumpBlockEntity be) -> tr("gui.ixvovel.pump_rate", be.getInterval()));
        draws(ModItems.BIT_SIMULATOR.get(), 3, ScreenTooltipTest::tier);
        draws(ModItems.WIRELESS_ROUTER.get(), 4, (WirelessRouterBlockEntity be) -> tr("gui.ixvovel.router_range", be.getRange()));
        // The generator's screen shows the same tier line as the tier tooltip key.
        draws(ModItems.BIT_GENERATOR.get(), 5, (BitGeneratorBlockEntity be) -> tr("tooltip.ixvovel.tier", Tier.of(be.getBlockState())));
    }

    @Test
    void mainframeButtonsActOnTheServerMenu() {
        Minecraft mc = world.client();
        // A lone, unpowered core; its screen buttons need no network.
        FactoryMainframeCoreBlockEntity core = world.be(world.place(ModItems.FACTORY_MAINFRAME_CORE.get(), new BlockPos(0, 64, 2)));
        world.use(core.getBlockPos());
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.screen;
        // Button spots are measured from the screen's top-left corner: lock at 10 across,
        // automation at 95 across, both 60 down.
        int lockX = screen.getGuiLeft() + 10, automationX = screen.getGuiLeft() + 95, y = screen.getGuiTop() + 60;

        screen.mouseClicked(automationX, y, 0); // inactive while the core is open
        assertTrue(core.isAutomationAllowed());
        // The lock click reaches the server menu and locks the core itself.
        screen.mouseClicked(lockX, y, 0);
        assertTrue(core.isLocked());
        // The tick lets the screen pick up the locked state, so the automation button becomes
        // active.
        mc.tick();
        screen.mouseClicked(automationX, y, 0);
        assertFalse(core.isAutomationAllowed());
        // Another tick refreshes the drawn labels before they are read.
        mc.tick();
        String drawn = drawn();
        assertTrue(drawn.contains("Locked") && drawn.contains("Automation: off"), drawn);
    }

    private List<String> tooltip(ItemStack stack) {
        // The NORMAL flag asks for the plain tooltip, without the advanced extras.
        return stack.getTooltipLines(Item.TooltipContext.of(world.level), world.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsOfBlockItemsCardsKitsAndTablet() {
        // The block's item capability takes 1200 ingots, and breaking the block yields a drop that
        // carries them.
        BlockPos pos = world.place(ModItems.BIT_STORAGE.get(), new BlockPos(0, 64, 0));
        world.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, new ItemStack(Items.IRON_INGOT, 1200), false);
        world.player.gameMode.destroyBlock(pos);
        // The last line groups the count with a comma: 1200 becomes "1,200".
        assertEquals(List.of("Bit Storage", "Stores items as bits for the network. Keeps its contents when broken.",
                "Each tier holds four times the items and twice the types.", "Contains 1,200 items of 1 types"),
                tooltip(world.level.getDroppedItems().get(0).getItem()));
        assertEquals(List.of("Creative Power Cell", "Endless energy for the blocks beside it."),
                tooltip(new ItemStack(ModItems.CREATIVE_POWER_CELL.get())));

        assertEquals(List.of("Mob Data Card", "Use on a monster to record it"), tooltip(new ItemStack(ModItems.MOB_DATA_CARD.get())));
        // A card made for a zombie names it in its title and lists the entity id.
        assertEquals(List.of("Mob Data Card (Zombie)", "minecraft:zombie", "Insert into a bit simulator; sneak-use to wipe"),
                tooltip(MobDataCardItem.stackFor(EntityType.ZOMBIE)));
        assertEquals(List.of("Blank Processor Card", "Sneak-use on an idle machine to digitize it into a card"),
                tooltip(new ItemStack(ModItems.PROCESSOR_CARD.get())));
        assertEquals(List.of("Processor Card: Crusher", "Runs jobs of its machine type in a server rack", "Tier 2"),
                tooltip(ProcessorCardItem.stackFor(MachineType.CRUSHER, 2)));
        assertEquals(List.of("Upgrade Kit (Tier 3)", "Use on a tier 2 block to raise it to tier 3"),
                tooltip(new ItemStack(ModItems.UPGRADE_KIT_TIER_3.get())));

        ItemStack tablet = new ItemStack(ModItems.BIT_TABLET.get());
        assertEquals(List.of("Bit Tablet", "Not bound to a network"), tooltip(tablet));
        // Binding needs only a position; the tooltip then shows it together with the overworld's
        // dimension id.
        BitTabletItem.bind(tablet, world.level, new BlockPos(1, 64, -2));
        assertEquals(List.of("Bit Tablet", "Bound to 1, 64, -2 in minecraft:overworld",
                "Sneak-use on a mainframe core or router to bind; use to open the network storage"), tooltip(tablet));
    }
}
