// Stand-in for CraftTale Teams' Requires: a command requirement on a permission node; only players are asked.
package me.drqonic.crafttaleteams.api.commands;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class Requires {
    public static Predicate<CommandSourceStack> hasPermission(PermissionNode<Boolean> node) {
        return source -> !(source.m_81373_() instanceof ServerPlayer player) || PermissionAPI.getPermission(player, node);
    }
}
