/*
 * Defines eight boolean permission nodes in the cttaddon namespace and hands them to Forge when it
 * gathers nodes. Every node is built by createBoolNode with a default level of 0, so unless a
 * permission handler decides otherwise, each resolves through that level check.
 */
package com.obsanor.cttaddon.init;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

@Mod.EventBusSubscriber(modid = "cttaddon")
public class ModPermissions {

    public static final PermissionNode<Boolean> DESC_PERMISSION = createBoolNode("command.desc", 0);
    public static final PermissionNode<Boolean> SET_HOME_PERMISSION = createBoolNode("command.sethome", 0);
    public static final PermissionNode<Boolean> HOME_PERMISSION = createBoolNode("command.home", 0);
    public static final PermissionNode<Boolean> SET_WARP_PERMISSION = createBoolNode("command.setwarp", 0);
    public static final PermissionNode<Boolean> WARP_PERMISSION = createBoolNode("command.warp", 0);
    public static final PermissionNode<Boolean> TRANSFER_OWNERSHIP_PERMISSION = createBoolNode("command.transferownership", 0);
    public static final PermissionNode<Boolean> UNCLAIM_ALL_PERMISSION = createBoolNode("command.unclaim_all", 0);
    public static final PermissionNode<Boolean> WHO_PERMISSION = createBoolNode("command.who", 0);

    @SubscribeEvent
    public static void onPermissionGather(PermissionGatherEvent.Nodes event) {
        // Each node field above has to appear in this list to be registered with Forge's
        // permission system.
        event.addNodes(
        		DESC_PERMISSION,
        		SET_HOME_PERMISSION,
        		HOME_PERMISSION,
        		SET_WARP_PERMISSION,
        		WARP_PERMISSION,
        		TRANSFER_OWNERSHIP_PERMISSION,
				UNCLAIM_ALL_PERMISSION,
				WHO_PERMISSION
        );
    }

    private static PermissionNode<Boolean> createBoolNode(String id, int defaultOpLevel) {
        return new PermissionNode<>(
                "cttaddon",
                id,
                PermissionTypes.BOOLEAN,
                (player, playerUUID, context) -> {
                    // With no player the answer comes from the level alone: 0, which every node
                    // here uses, yields true, and any higher level yields false.
                    if (player == null) return defaultOpLevel <= 0;
                    // For a player, the same level is passed to m_20310_, so the check follows
                    // that player's own level.
                    return player.m_20310_(defaultOpLevel);
                }
        );
    }
}
