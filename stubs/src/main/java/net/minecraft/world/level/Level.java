// Stand-in of Minecraft's net.minecraft.world.level.Level (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

/**
 * A world: block states, block entities, scheduled block ticks and which chunks are loaded. Every chunk is
 * loaded until the host unloads it; touching a block of an unloaded chunk loads it again (its block entities
 * are written out on unload and read back with BlockEntity.loadStatic, as the game does with chunks on disk).
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<Long> unloaded = new HashSet<>();
    private final Map<Long, List<CompoundTag>> unloadedBlockEntities = new HashMap<>();
    private final Map<ScheduledTick, Long> scheduledTicks = new LinkedHashMap<>();
    protected long gameTime;
    @Nullable
    private RegistryAccess registryAccess;
    @Nullable
    private DamageSources damageSources;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, RandomSource random) {
        this.isClientSide = clientSide;
        this.dimension = dimension;
        this.random = random;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RegistryAccess registryAccess() {
        // Built lazily from the built-in registries alone, where the game's Level is handed its
        // RegistryAccess when it is constructed.
        if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        // Throws NullPointerException unless a subclass overrides getServer, which returns null
        // here; the game's client level gets its recipes without a server.
        return Objects.requireNonNull(getServer(), "no server for this level").getRecipeManager();
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    // --- chunks

    private static long chunkKey(BlockPos pos) {
        return ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloaded.contains(chunkKey(pos));
    }

    /** The chunk, loaded first if it was unloaded. */
    public LevelChunk getChunk(int x, int z) {
        loadChunk(ChunkPos.asLong(x, z));
        // A new LevelChunk on each call, where the game hands back the same loaded chunk object.
        return new LevelChunk(new ChunkPos(x, z));
    }

    private void loadChunk(long key) {
        if (!unloaded.remove(key)) return;
        for (CompoundTag tag : unloadedBlockEntities.getOrDefault(key, List.of())) {
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, getBlockState(pos), tag, registryAccess());
            if (be != null) addBlockEntity(be);
        }
        unloadedBlockEntities.remove(key);
    }

    /** Writes the chunk's block entities out (then onChunkUnloaded, setRemoved) and marks it unloaded. */
    protected void unloadChunk(long key) {
        if (!unloaded.add(key)) return;
        List<CompoundTag> saved = new ArrayList<>();
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (chunkKey(be.getBlockPos()) != key) continue;
            saved.add(be.saveWithFullMetadata(registryAccess()));
            be.onChunkUnloaded();
            be.setRemoved();
            blockEntities.remove(be.getBlockPos());
        }
        unloadedBlockEntities.put(key, saved);
    }

    // --- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        loadChunk(chunkKey(pos));
        // No build-height check: the game returns void air above or below the world, this stub
        // plain air.
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        loadChunk(chunkKey(pos));
        return blockEntities.get(pos);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    private void addBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    /** Every loaded block entity, in placement order. */
    protected List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * A new block: the old one's onRemove (its block entity goes), the new one's onPlace, then its block entity
     * (newBlockEntity, setLevel, onLoad). A new state of the same block keeps the block entity, which sees the
     * new state. Then neighbours get neighborChanged (UPDATE_NEIGHBORS) and updateShape.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Any height is written here, where the game's setBlock returns false outside the world's
        // build height.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        if (!old.is(state.getBlock())) {
            if (!isClientSide) old.onRemove(this, pos, state, false);
            removeBlockEntity(pos);
            if (!isClientSide) state.onPlace(this, pos, old, false);
            if (getBlockState(pos) == state && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(pos, state);
                if (be != null) addBlockEntity(be);
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                if (isLoaded(n)) getBlockState(n).handleNeighborChanged(this, n, old.getBlock(), pos, false);
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                if (!isLoaded(n)) continue;
                BlockState neighbor = getBlockState(n);
                BlockState updated = neighbor.updateShape(d.getOpposite(), getBlockState(pos), this, n, pos);
                if (updated != neighbor) setBlock(n, updated, flags & ~(Block.UPDATE_NEIGHBORS | 32), recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the block always becomes air, where the game puts in the block
        // of the position's fluid state and adds a moving flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Clients are told of changes by the host; nothing to send in the stand-in. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Plays nothing in this stub, unlike the game's Level, which plays or sends the sound.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // The entity is never added and false always comes back, where the game spawns it and
        // returns true on success.
        return false;
    }

    // --- scheduled ticks

    private record ScheduledTick(BlockPos pos, Block block) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(new ScheduledTick(pos.immutable(), block), gameTime + delay);
    }

    /** Runs the block ticks that are due, in loaded chunks, earliest first. */
    protected void runScheduledTicks(BiConsumer<BlockPos, BlockState> tick) {
        List<Map.Entry<ScheduledTick, Long>> due = new ArrayList<>();
        for (var e : scheduledTicks.entrySet()) if (e.getValue() <= gameTime && isLoaded(e.getKey().pos)) due.add(e);
        due.sort(Map.Entry.comparingByValue());
        for (var e : due) {
            scheduledTicks.remove(e.getKey());
            BlockState state = getBlockState(e.getKey().pos);
            if (state.is(e.getKey().block)) tick.accept(e.getKey().pos, state);
        }
    }

    // --- capabilities (NeoForge)

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    /** Capabilities are looked up afresh on every query, so there is no cache to clear. */
    public void invalidateCapabilities(BlockPos pos) {
    }
}
