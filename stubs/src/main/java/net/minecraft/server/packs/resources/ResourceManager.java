// Stand-in for Minecraft's ResourceManager: the data/ folders of every classpath entry are the data packs; see stubs/README.md.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's ResourceManager is an interface over the selected data packs, with no way to build
 * one from the classpath; this class keeps a list of data folders and reads them with plain file
 * access.
 */
public class ResourceManager {
    private final List<Path> dataFolders = new ArrayList<>();

    public static ResourceManager fromClasspath() {
        ResourceManager manager = new ResourceManager();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                    }
                }
                manager.dataFolders.add(Path.of(uri));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (java.net.URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return manager;
    }

    // Maps namespace:path (without the directory and suffix) to the file's text, for data/<namespace>/<directory>/<path><suffix>.
    public Map<ResourceLocation, String> listResources(String directory, String suffix) {
        Map<ResourceLocation, String> found = new TreeMap<>();
        for (Path data : dataFolders) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(path -> path.toString().endsWith(suffix)).toList()) {
                            String relative = folder.relativize(file).toString().replace('\\', '/');
                            String name = namespace.getFileName().toString().replace("/", "");
                            found.put(ResourceLocation.fromNamespaceAndPath(name, relative.substring(0, relative.length() - suffix.length())), Files.readString(file));
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }
}
