// Stand-in for Mine Mine no Mi's AbilityDamageSource: damage dealt by an entity's ability.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class AbilityDamageSource extends DamageSource {
    public AbilityDamageSource(Entity user) {
        super("ability", user, user);
    }
}
