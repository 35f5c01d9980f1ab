// Stand-in for Forge's PermissionAPI: answers a gathered node through its default resolver; an ungathered node throws.
package net.minecraftforge.server.permission;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionAPI {
    private static final Set<String> GATHERED = new HashSet<>();

    /**
     * Forge gathers nodes itself as the server starts; here nothing is gathered until this is
     * called.
     */
    public static void gather() {
        PermissionGatherEvent.Nodes event = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(event);
        GATHERED.clear();
        event.getNodes().forEach(node -> GATHERED.add(node.getNodeName()));
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!GATHERED.contains(node.getNodeName())) {
            throw new IllegalStateException("Attempted to query PermissionNode '" + node.getNodeName() + "' which was never gathered");
        }
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }
}
