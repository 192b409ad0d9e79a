// Stand-in of FML's mod loading, net.neoforged.fml.ModLoader (written from IxvoVel's calls; not the real implementation).
package net.neoforged.fml;

import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

/** Loads one mod once per JVM, as FML would: construct, join @EventBusSubscriber classes, post the setup events. */
public final class ModLoader {
    private static final String SUBSCRIBER = "L" + EventBusSubscriber.class.getName().replace('.', '/') + ";";
    @Nullable private static ModContainer container;
    private static List<Class<?>> subscribers = List.of();
    private static boolean clientLoaded;

    /** Later calls return the same container; a later call with client = true adds the client part. */
    public static synchronized ModContainer load(Class<?> modClass, boolean client) {
        try {
            if (container == null) {
                Bootstrap.bootStrap();
                String modId = modClass.getAnnotation(Mod.class).value();
                IEventBus bus = BusBuilder.builder().build();
                ModContainer loaded = new ModContainer(modId, bus);
                // Only (IEventBus, ModContainer) and (IEventBus) constructors are tried; FML also
                // accepts a no-argument one and other orders or sets of these and Dist.
                try {
                    modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, loaded);
                } catch (NoSuchMethodException e) {
                    modClass.getConstructor(IEventBus.class).newInstance(bus);
                }
                subscribers = scan(modClass, modId);
                subscribe(bus, false);
                // Only these five registries get a RegisterEvent here, and no FMLCommonSetupEvent
                // follows; NeoForge posts one for every registry.
                bus.post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE));
                bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
                bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
                bus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
                bus.post(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
                bus.post(new RegisterCapabilitiesEvent());
                bus.post(new RegisterTicketControllersEvent());
                container = loaded;
            }
            if (client && !clientLoaded) {
                clientLoaded = true;
                IEventBus bus = container.getEventBus();
                // Client-only subscribers are registered only now, after the registry, capability
                // and ticket events were posted, so they never receive those; FML registers them
                // before any of these events.
                subscribe(bus, true);
                bus.post(new RegisterMenuScreensEvent());
                bus.post(new EntityRenderersEvent.RegisterRenderers());
            }
            return container;
        } catch (Exception e) {
            throw new IllegalStateException("Could not load mod " + modClass.getName(), e);
        }
    }

    /** Registers the subscribers of one side: client-only ones (no DEDICATED_SERVER) or the others. */
    private static void subscribe(IEventBus modBus, boolean clientOnly) {
        for (Class<?> type : subscribers) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (List.of(subscriber.value()).contains(Dist.DEDICATED_SERVER) == clientOnly) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
    }

    /**
     * Finds the mod's @EventBusSubscriber classes in its classes folder or jar. Only class files whose bytes
     * name the annotation are loaded, and none is initialised here.
     */
    private static List<Class<?>> scan(Class<?> modClass, String modId) throws Exception {
        Path source = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source);
             Stream<Path> files = Files.walk(jar == null ? source : jar.getPath("/"))) {
            Path root = jar == null ? source : jar.getPath("/");
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class")
                        || !new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(SUBSCRIBER)) {
                    continue;
                }
                Class<?> type = Class.forName(name.substring(0, name.length() - 6)
                        .replace(file.getFileSystem().getSeparator(), "."), false, modClass.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                    found.add(type);
                }
            }
        }
        return found;
    }
}
