// Stand-in for Forge (not served here): posted when an entity dies, where it stands.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent {
    public LivingDeathEvent(Entity entity) {
        super(entity);
    }
}
