// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Holds a command's source and context as given and passes every message straight to the source;
 * unlike the game's, it never broadcasts a result to operators and never checks whether the source
 * accepts success or failure output.
 */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));
    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
            String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** getPlayerOrException() */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /** getEntity() */
    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    /** getServer() */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getPosition() */
    public Vec3 m_81371_() {
        return position;
    }

    /** getRotation() */
    public Vec2 m_81376_() {
        return rotation;
    }

    /** getLevel() */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getTextName() */
    public String m_81368_() {
        return textName;
    }

    /** getDisplayName() */
    public Component m_81357_() {
        return displayName;
    }

    /** hasPermission(int) */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess(Supplier, boolean allowLogging) */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        source.m_213846_(message.get());
    }

    /** sendFailure(Component) */
    public void m_81352_(Component message) {
        // The game's version wraps a failure message in red; this stub passes the message on
        // unstyled.
        source.m_213846_(message);
    }

    /** sendSystemMessage(Component) */
    public void m_243053_(Component message) {
        source.m_213846_(message);
    }
}
