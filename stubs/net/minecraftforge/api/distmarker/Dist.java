// Stand-in for Forge's Dist: the physical side; the stand-in host runs as CLIENT with an integrated server.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
