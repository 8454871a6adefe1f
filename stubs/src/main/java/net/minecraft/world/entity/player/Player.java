// Stand-in for Minecraft (not served here): a player entity with experience levels.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Player extends Entity {
    public int experienceLevel;

    public Player(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public void setExperienceLevels(int levels) {
        experienceLevel = levels;
    }

    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
