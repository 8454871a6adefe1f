// Stand-in for Forge (not served here): posted before an entity teleports, with where it stood.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityTeleportEvent extends EntityEvent {
    private final double prevX;
    private final double prevY;
    private final double prevZ;

    /** The target is not kept: no handler here reads it. */
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        prevX = entity.getX();
        prevY = entity.getY();
        prevZ = entity.getZ();
    }

    public double getPrevX() {
        return prevX;
    }

    public double getPrevY() {
        return prevY;
    }

    public double getPrevZ() {
        return prevZ;
    }

    /** A teleport by command. */
    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }
}
