// Stand-in for Mine Mine no Mi's StatChangeSource: why a stat changed.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum StatChangeSource {
    NATURAL, COMMAND, STORE
}
