/*
 * Runs a networked mob-simulation machine that turns a mob data card and energy into that mob's
 * loot, delivered into a mainframe's item network. Each server tick, serverTick stores the result
 * of simulate(). simulate() checks the linked mainframe core and whether it is online. It then
 * flushes pending drops into the network, reads the card, pays the tick's energy and advances
 * progress. Every CYCLE_TICKS paid ticks, rollDrops rolls the mob's loot table getKillsPerCycle
 * times; remember() refreshes the preview and the drops join pending before another store attempt.
 * Card, energy, progress, pending and owner are written to NBT, while status and the preview are
 * rebuilt at run time.
 */
package com.ixvovel.block.entity;

import com.ixvovel.block.FactoryMainframeCoreBlock;
import com.ixvovel.energy.BitEnergyStorage;
import com.ixvovel.item.MobDataCardItem;
import com.ixvovel.machine.Tier;
import com.ixvovel.network.INetworkNode;
import com.ixvovel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 虚拟比特世界 —— <b>联网的虚拟生物战斗器</b>:
 * <ul>
 *   <li>须接入在线的比特网络主机; 槽内装入生物数据卡, 每 tick 耗 {@value #ENERGY_PER_TICK},
 *       先烧自带缓存 (上限 {@value #ENERGY_CAPACITY}), 不足则从主机扣。</li>
 *   <li>周期 ({@value #CYCLE_TICKS} tick): 以 {@code LootTable.getRandomItems} 实掷生物掉落
 *       ({@link #getKillsPerCycle 每周期击杀数} 次); 掉落入暂存区, 再存入所联网的比特网络。</li>
 *   <li>档位缩放: 周期内击杀数 = 2^(tier-1)。</li>
 * </ul>
 */
public class BitSimulatorBlockEntity extends BlockEntity implements INetworkNode {

    /** 每 tick 耗电. */
    public static final int ENERGY_PER_TICK = 1_000;
    /** 自带缓存容量. */
    public static final int ENERGY_CAPACITY = 400 * ENERGY_PER_TICK;
    /**
     * Passed to the buffer as its receive limit, 20 times the per-tick cost; the extraction
     * argument passed alongside it is 0.
     */
    public static final int ENERGY_MAX_RECEIVE = 20 * ENERGY_PER_TICK;
    /** 10 秒一轮. */
    public static final int CYCLE_TICKS = 200;
    /** 预览里展示的掉落品种上限. */
    public static final int SHOWN_DROPS = 6;

    // ---- 状态机 ----
    /** 尚未在任何比特网络内. */
    public static final int STATUS_UNLINKED = 0;
    /** 所联网的主机离线. */
    public static final int STATUS_OFFLINE = 1;
    /** 槽中无生物数据卡. */
    public static final int STATUS_NO_CARD = 2;
    /** 自带缓存与网络都付不起本 tick 电费. */
    public static final int STATUS_NO_POWER = 3;
    /** 比特网络存储已满, 掉落无处可存. */
    public static final int STATUS_NO_ROOM = 4;
    /**
     * Besides being a state, this value is the key suffix that describe() pairs with the detailed
     * progress arguments.
     */
    public static final int STATUS_SIMULATING = 5;

    /** 单槽生物数据卡槽. */
    private final ItemStackHandler card = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // A stack is accepted only if it resolves to a mob type, the same test simulate() uses
            // to decide between NO_CARD and running.
            return MobDataCardItem.mobOf(stack) != null;
        }

        @Override
        public int getSlotLimit(int slot) {
            // One card per machine, so the slot never holds a stack larger than 1.
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Any card change restarts the cycle, so a new mob never inherits ticks paid for the
            // previous one.
            progress = 0;
            setChanged();
        }
    };

    /** 自带能量缓存: 跑轮时优先消耗. */
    private final BitEnergyStorage energy = new BitEnergyStorage(ENERGY_CAPACITY,
            ENERGY_MAX_RECEIVE, 0, this::setChanged);

    /** 暂存区: 尚未存入网络的战斗产物. */
    private final List<ItemStack> pending = new ArrayList<>();
    /** 上一轮掉落预览 (同种合并). */
    private final List<ItemStack> lastDrops = new ArrayList<>();

    /**
     * Position of the mainframe core block entity, given by the network through setNetworkOwner;
     * null means not linked.
     */
    @Nullable
    private BlockPos owner;
    /**
     * Paid ticks in the current cycle, kept between 0 and CYCLE_TICKS - 1 once a tick finishes.
     */
    private int progress;
    /**
     * Not saved, so after loading it reads UNLINKED until the first server tick recomputes it.
     */
    private int status = STATUS_UNLINKED;

    /** 被模拟生物的实体 —— 只供 loot 上下文读取, 不加入世界. */
    @Nullable
    private Entity simulated;

    public BitSimulatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIT_SIMULATOR.get(), pos, state);
    }

    /** 每个 10 s 周期的击杀数: {@code 2^(tier-1)}. */
    public int getKillsPerCycle() {
        // Tier 1 gives 1 << 0 = 1 kill, tier 3 gives 1 << 2 = 4 kills.
        return 1 << (Tier.of(getBlockState()) - 1);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BitSimulatorBlockEntity be) {
        // Loot tables and fake players need a ServerLevel, so other level types leave the status
        // untouched.
        if (level instanceof ServerLevel server) {
            be.status = be.simulate(server, pos);
        }
    }

    /** 一 tick 的状态机, 返回最新状态. */
    private int simulate(ServerLevel level, BlockPos pos) {
        // The checks run in a fixed order, so the status reports the first unmet condition: link,
        // then online state, then room, card and power.
        if (owner == null || !level.isLoaded(owner)
                || !(level.getBlockEntity(owner) instanceof FactoryMainframeCoreBlockEntity mainframe)) {
            return STATUS_UNLINKED;
        }
        if (!mainframe.getBlockState().getValue(FactoryMainframeCoreBlock.ONLINE)) {
            return STATUS_OFFLINE;
        }
        // 暂存区的东西先入网, 入不进就停工
        if (!store(mainframe)) {
            // Progress is kept here, so a stalled cycle resumes from the same tick once the
            // network has room.
            return STATUS_NO_ROOM;
        }
        EntityType<?> mob = MobDataCardItem.mobOf(card.getStackInSlot(0));
        if (mob == null) {
            // Also reset here, because the card can be missing without a slot change, e.g. when no
            // card was ever inserted.
            progress = 0;
            return STATUS_NO_CARD;
        }
        // 每 tick 跑轮付费: 先烧自带缓存, 不足则从主机扣
        if (!pay(mainframe)) {
            // An unpaid tick is not counted; progress stays put and the cycle simply takes longer.
            return STATUS_NO_POWER;
        }
        // Pre-increment: the 200th paid tick lifts progress from 199 to 200, fails the test and
        // falls through to the roll.
        if (++progress < CYCLE_TICKS) {
            return STATUS_SIMULATING;
        }
        progress = 0;
        // 周期到: 结算掉落(进 pending), 再尝试入网
        List<ItemStack> drops = rollDrops(level, pos, mob);
        // The preview is replaced even if the new drops cannot be stored yet.
        remember(drops);
        pending.addAll(drops);
        // Leftovers stay in pending, and the early store() check keeps returning NO_ROOM until the
        // network takes them all.
        return store(mainframe) ? STATUS_SIMULATING : STATUS_NO_ROOM;
    }

    /** 付跑轮电费: 优先烧自带缓存, 不足则向主机网络扣. */
    private boolean pay(FactoryMainframeCoreBlockEntity mainframe) {
        // The call with true must report the full 1000 before the call with false is made. When
        // the buffer reports less, its second call is skipped and the whole cost goes to
        // drawResources instead.
        if (energy.consume(ENERGY_PER_TICK, true) == ENERGY_PER_TICK) {
            energy.consume(ENERGY_PER_TICK, false);
            return true;
        }
        return mainframe.drawResources(ENERGY_PER_TICK, 0);
    }

    /** 抽样掉落入预览, 种类同堆合并, 种类封顶 {@link #SHOWN_DROPS}. */
    private void remember(List<ItemStack> drops) {
        // The preview describes only the latest cycle, never a running total.
        lastDrops.clear();
        for (ItemStack drop : drops) {
            ItemStack known = null;
            for (ItemStack k : lastDrops) {
                // Stacks merge when item and components match; e.g. drops bone×1, bone×2, arrow×1
                // become bone×3, arrow×1.
                if (ItemStack.isSameItemSameComponents(k, drop)) {
                    known = k;
                    break;
                }
            }
            if (known != null) {
                // Grows the preview's own copy made below, not the drop that goes into pending.
                known.grow(drop.getCount());
            } else if (lastDrops.size() < SHOWN_DROPS) {
                lastDrops.add(drop.copy());
            }
        }
    }

    /** 把暂存区尽量塞进所联网的比特网络; 全入则返回 true. */
    private boolean store(FactoryMainframeCoreBlockEntity mainframe) {
        if (pending.isEmpty()) {
            return true;
        }
        // Each stack is swapped for the remainder the network returns; e.g. 64 bones with room for
        // 40 leave 24 bones pending.
        pending.replaceAll(mainframe::insertIntoNetwork);
        // Fully stored stacks become empty and are dropped, so the list ends up empty exactly when
        // everything fit.
        pending.removeIf(ItemStack::isEmpty);
        setChanged();
        return pending.isEmpty();
    }

    /**
     * 一个周期的掉落抽样: 用 {@code LootTable.getRandomItems} 以假玩家击杀的上下文掷骰,
     * 共 {@link #getKillsPerCycle} 次; 非生物实体不掉落。
     */
    private List<ItemStack> rollDrops(ServerLevel level, BlockPos pos, EntityType<?> mob) {
        // The entity is cached and rebuilt only when the card's mob type changes; if create
        // returns null, the check below yields no drops.
        if (simulated == null || simulated.getType() != mob) {
            simulated = mob.create(level);
        }
        if (!(simulated instanceof LivingEntity living)) {
            // Non-living or uncreatable mobs end the cycle with nothing, though every tick of it
            // was already paid for.
            return List.of();
        }
        Vec3 at = Vec3.atCenterOf(pos);
        living.setPos(at);
        // A fake player supplies killer, direct attacker and last-damage player, so loot
        // conditions that require a player kill can pass.
        FakePlayer killer = FakePlayerFactory.getMinecraft(level);
        DamageSource killed = level.damageSources().playerAttack(killer);
        LootTable table = level.getServer().reloadableRegistries().getLootTable(mob.getDefaultLootTable());
        LootParams loot = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, living)
                .withParameter(LootContextParams.ORIGIN, at)
                .withParameter(LootContextParams.DAMAGE_SOURCE, killed)
                .withParameter(LootContextParams.ATTACKING_ENTITY, killer)
                .withParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, killer)
                .withParameter(LootContextParams.LAST_DAMAGE_PLAYER, killer)
                .create(LootContextParamSets.ENTITY);
        List<ItemStack> drops = new ArrayList<>();
        // Each kill gets a fresh seed from the level's random, so kills roll independently; a
        // tier-2 machine makes two rolls per cycle.
        for (int kill = 0; kill < getKillsPerCycle(); kill++) {
            table.getRandomItems(loot, level.random.nextLong(),
                    stack -> {
                        // Empty results are discarded so pending and the preview only ever hold
                        // real stacks.
                        if (!stack.isEmpty()) {
                            drops.add(stack);
                        }
                    });
        }
        return drops;
    }

    public ItemStackHandler getCardHandler() {
        return card;
    }

    public BitEnergyStorage getEnergyStorage() {
        return energy;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public List<ItemStack> getLastDrops() {
        // Returns the internal list itself, not a copy.
        return lastDrops;
    }

    public List<ItemStack> getPendingDrops() {
        // The live pending list; changes made through it change what is stored and saved.
        return pending;
    }

    /** 拆除: 卡与暂存区掉落. */
    public void dropContents(Level level, BlockPos pos) {
        // The card is dropped before the slot is cleared; clearing it also fires
        // onContentsChanged, which zeroes progress.
        Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), card.getStackInSlot(0));
        card.setStackInSlot(0, ItemStack.EMPTY);
        for (ItemStack drop : pending) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), drop);
        }
        // Cleared after dropping so the same stacks are not kept and saved again.
        pending.clear();
    }

    /** 当前状态的进度消息. */
    public Component describe() {
        int tier = Tier.of(getBlockState());
        EntityType<?> mob = MobDataCardItem.mobOf(card.getStackInSlot(0));
        // Percent is integer math: progress 50 gives 50 * 100 / 200 = 25.
        if (status == STATUS_SIMULATING && mob != null) {
            return Component.translatable("message.ixvovel.simulator_status." + STATUS_SIMULATING,
                    tier, mob.getDescription(), progress * 100 / CYCLE_TICKS, energy.getEnergyStored());
        }
        // Every other status, including SIMULATING with no card present, gets a message keyed by
        // its number with only the tier.
        return Component.translatable("message.ixvovel.simulator_status." + status, tier);
    }

    @Override
    public void setNetworkOwner(@Nullable BlockPos mainframePos) {
        this.owner = mainframePos;
    }

    @Override
    @Nullable
    public BlockPos getNetworkOwner() {
        return owner;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Status and the preview are not written; only the state needed to resume is.
        tag.put("Card", card.serializeNBT(registries));
        tag.put("Energy", energy.serializeNBT(registries));
        tag.putInt("Progress", progress);
        ListTag drops = new ListTag();
        for (ItemStack drop : pending) {
            if (!drop.isEmpty()) {
                drops.add(drop.save(registries));
            }
        }
        tag.put("Pending", drops);
        if (owner != null) {
            // Written only when linked; loading restores null when the key is absent.
            tag.put("Owner", NbtUtils.writeBlockPos(owner));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        card.deserializeNBT(registries, tag.getCompound("Card"));
        if (tag.contains("Energy")) {
            // Without an Energy key, the buffer keeps whatever value it held before loading.
            energy.deserializeNBT(registries, tag.get("Energy"));
        }
        progress = tag.getInt("Progress");
        // Cleared first so reloading never duplicates stacks already in memory.
        pending.clear();
        for (Tag drop : tag.getList("Pending", Tag.TAG_COMPOUND)) {
            ItemStack.parse(registries, drop).ifPresent(pending::add);
        }
        this.owner = NbtUtils.readBlockPos(tag, "Owner").orElse(null);
    }
}
