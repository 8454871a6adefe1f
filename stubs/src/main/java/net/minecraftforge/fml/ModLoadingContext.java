// Stand-in for Forge (not served here): what a mod registers while it is constructed.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // Only records the config, so COMMON and CLIENT configs are never loaded here, unlike
        // Forge.
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
