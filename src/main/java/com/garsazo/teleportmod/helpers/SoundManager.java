/*
 * Plays a sound to one player only, at volume and pitch 1, in that player's sound source.
 */
package com.garsazo.teleportmod.helpers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    public static void playSound(ServerPlayer p, SoundEvent sound) {
        p.playNotifySound(sound, p.getSoundSource(), 1f, 1f);
    }
}
