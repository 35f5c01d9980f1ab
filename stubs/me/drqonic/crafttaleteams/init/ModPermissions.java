// Stand-in for CraftTale Teams' ModPermissions: the nodes of its info and relation commands, granted by default.
package me.drqonic.crafttaleteams.init;

import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

public class ModPermissions {
    public static final PermissionNode<Boolean> INFO_PERMISSION = node("command.info");
    public static final PermissionNode<Boolean> RELATION_PERMISSION = node("command.relation");

    private static PermissionNode<Boolean> node(String name) {
        return new PermissionNode<>("crafttaleteams", name, PermissionTypes.BOOLEAN, (player, id, context) -> true);
    }
}
