/*
 * A team destination that cannot change once built, converted to and from a CompoundTag. load
 * reads back exactly the keys that save writes, so a round trip gives back the same dimension,
 * position and facing.
 */
package com.obsanor.cttaddon.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * A stored place a team can travel to: dimension, exact position and facing. Two equal locations
 * save to equal tags, which TeamTravel relies on to notice a moved destination.
 */
public class TeamLocation {
    /**
     * Only the dimension's location string is saved. load rebuilds the key under
     * Registries.f_256858_.
     */
    private final ResourceKey<Level> dimension;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public TeamLocation(ResourceKey<Level> dimension, double x, double y, double z, float yaw, float pitch) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    /**
     * Coordinates are written as doubles and yaw and pitch as floats. The key names and types must
     * match load, or the values will not round-trip.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("dimension", dimension.m_135782_().toString());
        tag.m_128347_("x", x);
        tag.m_128347_("y", y);
        tag.m_128347_("z", z);
        tag.m_128350_("yaw", yaw);
        tag.m_128350_("pitch", pitch);
        return tag;
    }

    /**
     * This is the inverse of save. It expects a tag in save's layout with a "dimension" string, x,
     * y and z doubles, and yaw and pitch floats.
     */
    public static TeamLocation load(CompoundTag tag) {
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("dimension")));
        return new TeamLocation(dimension, tag.m_128459_("x"), tag.m_128459_("y"), tag.m_128459_("z"),
                tag.m_128457_("yaw"), tag.m_128457_("pitch"));
    }
}
