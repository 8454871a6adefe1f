// Stand-in for Minecraft (not served here): the volume channel of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
