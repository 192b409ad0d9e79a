// Stand-in of Minecraft's net.minecraft.world.entity.EntityType (written from IxvoVel's calls; not the real implementation).
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.Tags;
import org.jetbrains.annotations.Nullable;

/** The vanilla entity types the mod and tests name, registered on class init. */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> COW = register("cow", new EntityType<>(Mob::new, MobCategory.CREATURE));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>(ItemEntity::new, MobCategory.MISC));
    public static final EntityType<Mob> WITHER = register("wither", new EntityType<>(Mob::new, MobCategory.MONSTER));
    public static final EntityType<Mob> ZOMBIE = register("zombie", new EntityType<>(Mob::new, MobCategory.MONSTER));
    public static final EntityType<Player> PLAYER = register("player", new EntityType<Player>((type, level) -> null, MobCategory.MISC));

    static {
        ((MappedRegistry<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE).addToTag(Tags.EntityTypes.BOSSES, WITHER);
    }

    private final Holder.Reference<EntityType<?>> builtInRegistryHolder = Holder.Reference.createStandAlone(BuiltInRegistries.ENTITY_TYPE, this);
    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;

    /** Stand-in constructor (the game's takes sizes, flags and more). */
    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), type);
    }

    /**
     * Sees only the tags bound in this class's static block; in the game, tags are filled from
     * data-pack tag files when they load.
     */
    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder.is(tag);
    }

    public MobCategory getCategory() {
        return category;
    }

    @Nullable
    public T create(Level level) {
        // No feature-flag check in this stub; Minecraft's create returns null when the type is not
        // enabled in the level's feature set.
        return factory.create(this, level);
    }

    public Component getDescription() {
        return Component.translatable(BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity"));
    }

    /** {ns}:entities/{id} */
    public ResourceKey<LootTable> getDefaultLootTable() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()));
    }

    public interface EntityFactory<T extends Entity> {
        @Nullable
        T create(EntityType<T> type, Level level);
    }
}
