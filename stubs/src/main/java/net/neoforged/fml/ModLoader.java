// Stand-in for FML's mod loading: finds each mod by its META-INF/neoforge.mods.toml, scans its classes with ASM for
// @Mod and @EventBusSubscriber as FML does, constructs the mod with its bus and fires the loading events.
// See stubs/README.md.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final List<Object> MODS = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    public static List<Object> getMods() {
        return MODS;
    }

    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        // Vanilla's bootstrap: its blocks, items and creative tabs are registered before any mod's.
        Items.AIR.asItem();
        CreativeModeTabs.FUNCTIONAL_BLOCKS.location();
        IEventBus modBus = BusBuilder.builder().build();
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = rootOf(toml);
                for (ScannedClass scanned : scan(root)) {
                    Class<?> type = Class.forName(scanned.name, true, ClassLoader.getSystemClassLoader());
                    if (scanned.mod) {
                        // All mods get one shared bus here, whereas FML gives each mod its own;
                        // only a constructor taking just the bus is tried, while FML also accepts
                        // ModContainer and Dist parameters.
                        MODS.add(type.getConstructor(IEventBus.class).newInstance(modBus));
                    }
                    if (scanned.subscriberBus != null) {
                        (scanned.subscriberBus.equals("MOD") ? modBus : NeoForge.EVENT_BUS).register(type);
                    }
                }
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct a mod", exception);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Only these registration events are fired, while FML also posts lifecycle events such as
        // FMLCommonSetupEvent.
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), tab));
        }
        modBus.post(new RegisterGuiLayersEvent());
    }

    private static Path rootOf(URL toml) throws IOException {
        try {
            if (toml.getProtocol().equals("jar")) {
                try {
                    FileSystems.newFileSystem(toml.toURI(), Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                }
            }
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException exception) {
            throw new IOException(exception);
        }
    }

    private record ScannedClass(String name, boolean mod, String subscriberBus) {
    }

    private static List<ScannedClass> scan(Path root) throws IOException {
        List<ScannedClass> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    ScannedClass scanned = scanClass(new ClassReader(in));
                    if (scanned != null) {
                        found.add(scanned);
                    }
                }
            }
        }
        return found;
    }

    private static ScannedClass scanClass(ClassReader reader) {
        boolean[] mod = new boolean[1];
        String[] bus = new String[1];
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                    mod[0] = true;
                } else if (descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    bus[0] = "GAME";
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String name, String enumDescriptor, String value) {
                            // The dist and modid elements are not read, so subscribers are
                            // registered on either side, unlike FML, which skips classes meant for
                            // the other Dist.
                            if (name.equals("bus")) {
                                bus[0] = value;
                            }
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return mod[0] || bus[0] != null ? new ScannedClass(reader.getClassName().replace('/', '.'), mod[0], bus[0]) : null;
    }
}
