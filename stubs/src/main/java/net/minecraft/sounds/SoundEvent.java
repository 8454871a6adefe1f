// Stand-in for Minecraft (not served here): a sound, by its id.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
