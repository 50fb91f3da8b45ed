// Stand-in for NeoForge's LivingDeathEvent: see stubs/README.md.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent {
    /**
     * Has no DamageSource, unlike NeoForge's event.
     */
    public LivingDeathEvent(LivingEntity entity) {
        super(entity);
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }
}
