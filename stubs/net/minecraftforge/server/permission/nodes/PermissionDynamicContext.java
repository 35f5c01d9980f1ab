// Stand-in for Forge's PermissionDynamicContext: extra context for a permission query; never given here.
package net.minecraftforge.server.permission.nodes;

public record PermissionDynamicContext<T>(String name, T value) {
}
