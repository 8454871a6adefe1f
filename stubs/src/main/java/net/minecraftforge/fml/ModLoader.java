// Stand-in for Forge (not served here): finds each META-INF/mods.toml on the class path and, in
// the class-path root that holds it, constructs the @Mod class of each mod id it lists and
// registers that mod's FORGE bus subscribers.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ModLoader {
    private static boolean loaded;

    /** Loads the mods once; later calls do nothing. */
    public static synchronized void loadMods() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            final List<Config> mods = TomlFormat.instance().createParser().parse(url).get("mods");
            final URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            final Path root = Path.of(uri).getParent().getParent();
            final List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                    final String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            for (Config mod : mods) {
                final String modId = mod.get("modId");
                for (Class<?> modClass : classes) {
                    final Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
                    // Only FORGE-bus subscribers are registered here, and one with no modid never
                    // matches, while Forge also connects MOD-bus subscribers to the mod's own bus
                    // and takes a missing modid from the mod file.
                    if (subscriber != null && subscriber.modid().equals(modId) && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                        MinecraftForge.EVENT_BUS.register(modClass);
                    }
                    if (modClass.isAnnotationPresent(Mod.class) && modClass.getAnnotation(Mod.class).value().equals(modId)) {
                        ModLoadingContext.get().activeModId = modId;
                        modClass.getConstructor().newInstance();
                    }
                }
            }
        }
    }
}
