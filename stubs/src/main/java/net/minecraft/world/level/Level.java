// Stand-in for Minecraft (not served here): a dimension, on the server or on a client.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
