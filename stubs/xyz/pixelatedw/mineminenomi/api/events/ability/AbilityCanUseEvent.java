// Stand-in for Mine Mine no Mi's AbilityCanUseEvent: posted before an entity uses an ability; canceled means refused.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class AbilityCanUseEvent extends Event {
    private final LivingEntity entity;

    public AbilityCanUseEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
