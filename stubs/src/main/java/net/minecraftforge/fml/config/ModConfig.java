// Stand-in for Forge (not served here): a config that a mod registered, and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }
}
