// Stand-in of Minecraft's net.minecraft.server.level.ServerLevel (written from IxvoVel's calls; not the real implementation).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.common.world.chunk.ForcedChunkManager;

/** A server's level: ticks blocks and block entities, keeps spawned entities and chunk tickets. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final List<ItemEntity> droppedItems = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, RandomSource.create());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /** One game tick: time + 1, due block ticks, then the tickers of loaded block entities. */
    public void tick() {
        gameTime++;
        runScheduledTicks((pos, state) -> state.tick(this, pos, random));
        for (BlockEntity be : blockEntities()) {
            if (!be.isRemoved() && isLoaded(be.getBlockPos())) tick(be, be.getType());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BlockEntity be, BlockEntityType<T> type) {
        BlockEntityTicker<T> ticker = be.getBlockState().getTicker(this, type);
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), (T) be);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity item) droppedItems.add(item);
        else entities.add(entity);
        return true;
    }

    /** Host hook: the item entities spawned in this level (drops), oldest first; the list may be cleared. */
    public List<ItemEntity> getDroppedItems() {
        return droppedItems;
    }

    /** Host hook: unloads a chunk unless a ticket forces it; true when it is (now) unloaded. */
    public boolean unloadChunk(int x, int z) {
        if (isChunkForced(x, z)) return false;
        unloadChunk(ChunkPos.asLong(x, z));
        return true;
    }

    /** Host hook: whether any ticket controller forces the chunk. */
    public boolean isChunkForced(int x, int z) {
        return ForcedChunkManager.isForced(this, ChunkPos.asLong(x, z));
    }

    /** Host hook: what a restart does with saved tickets: each registered controller's validator checks them. */
    public void reloadTickets() {
        ForcedChunkManager.reinstatePersistentChunks(this);
    }
}
