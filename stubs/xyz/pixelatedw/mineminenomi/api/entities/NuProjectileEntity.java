// Stand-in for Mine Mine no Mi's NuProjectileEntity: an ability projectile and who fired it.
package xyz.pixelatedw.mineminenomi.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class NuProjectileEntity extends Entity {
    private final LivingEntity owner;

    public NuProjectileEntity(LivingEntity owner) {
        super(owner.m_9236_(), UUID.randomUUID());
        this.owner = owner;
        moveTo(owner.m_9236_(), owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 0, 0);
    }

    public LivingEntity getOwner() {
        return owner;
    }
}
