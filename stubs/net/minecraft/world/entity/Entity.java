// Stand-in for Minecraft's Entity: something with an id, a level, a position and a facing.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements CommandSource {
    private final UUID uuid;
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;
    protected boolean removed;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /**
     * This also switches the level, unlike Minecraft's moveTo, which keeps the entity's current
     * level.
     */
    public void moveTo(Level level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public String getName() {
        // This stub gives every entity the same fixed name; Minecraft's Entity gives its custom
        // name or the name of its type.
        return "entity";
    }

    /** The operator level of this entity's commands. */
    public int permissionLevel() {
        return 0;
    }

    /** getUUID() */
    public UUID m_20148_() {
        return uuid;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** blockPosition() */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** getYRot(): yaw */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot(): pitch */
    public float m_146909_() {
        return xRot;
    }

    /** position() */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** chunkPosition() */
    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    /** getServer() */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.getServer() : null;
    }

    /** createCommandSourceStack() */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(xRot, yRot), (ServerLevel) level, permissionLevel(),
                getName(), Component.m_237113_(getName()), m_20194_(), this);
    }

    /** isAlive() */
    public boolean m_6084_() {
        return !removed;
    }

    /** hasPermissions(int opLevel) */
    public boolean m_20310_(int opLevel) {
        return permissionLevel() >= opLevel;
    }

    @Override
    public void m_213846_(Component message) {
    }
}
