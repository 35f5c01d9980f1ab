// Stand-in for Minecraft's DamageSource: what hurt an entity, and who caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity direct;
    private final Entity causing;

    public DamageSource(String type, @Nullable Entity direct, @Nullable Entity causing) {
        this.direct = direct;
        this.causing = causing;
    }

    /** getEntity(): the attacker */
    @Nullable
    public Entity m_7639_() {
        return causing;
    }

    /** getDirectEntity(): e.g. the projectile */
    @Nullable
    public Entity m_7640_() {
        return direct;
    }
}
