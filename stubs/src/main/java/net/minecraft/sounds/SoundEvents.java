// Stand-in for Minecraft (not served here): the sounds that the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent ENDER_PEARL_THROW = new SoundEvent("entity.ender_pearl.throw");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup");
}
