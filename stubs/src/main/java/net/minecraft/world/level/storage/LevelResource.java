// Stand-in for Minecraft (not served here): a folder inside the world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
}
