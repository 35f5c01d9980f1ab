// Stand-in for CraftTale Teams' ChunkClaim: one claimed chunk of a dimension.
package me.drqonic.crafttaleteams.api.teams;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ChunkClaim(ResourceKey<Level> dimension, int x, int z) {
    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public int getXChunk() {
        return x;
    }

    public int getZChunk() {
        return z;
    }
}
