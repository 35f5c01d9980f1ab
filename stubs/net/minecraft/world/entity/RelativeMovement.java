// Stand-in for Minecraft's RelativeMovement: teleport coordinates that are relative; the project passes none.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT
}
