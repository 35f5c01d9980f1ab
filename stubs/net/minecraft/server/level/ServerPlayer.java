// Stand-in for Minecraft's ServerPlayer: a connected player; what it is told is kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Everything this player was told, action-bar lines marked. */
    public final List<Component> messages = new ArrayList<>();
    private int opLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public void setOpLevel(int opLevel) {
        this.opLevel = opLevel;
    }

    @Override
    public int permissionLevel() {
        return opLevel;
    }

    /** serverLevel() */
    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    /** teleportTo(level, x, y, z, yRot, xRot) */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveTo(level, x, y, z, yRot, xRot);
    }

    /** teleportTo(level, x, y, z, relative, yRot, xRot): false outside the world's bounds. */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (Math.abs(x) > 3.0E7 || Math.abs(z) > 3.0E7 || Math.abs(y) > 2.0E7) return false;
        moveTo(level, x, y, z, yRot, xRot);
        return true;
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
        MinecraftServer.out.accept(getName() + ": " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(actionBar ? Component.m_237113_("[action bar] " + message.getString()) : message);
    }
}
