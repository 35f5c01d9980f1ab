/*
 * Fixed set of five team themes, each with a display label, a motto, an icon name and two ARGB
 * colours named dark and accent. parse maps a stored name to a constant.
 */
package com.obsanor.cttaddon.gui;

/** Visual theme of a team; unknown names parse to NEUTRAL. */
public enum TeamTheme {
    /**
     * Saved data stores a theme by its constant name, not its label, so renaming a constant drops
     * saved themes that use it.
     */
    MARINES("Marines", "JUSTICE & DUTY", "marine", 0xFF172F49, 0xFF75B6E6),
    PIRATES("Pirates", "THE CREW'S CHARTER", "pirate", 0xFF47242B, 0xFFE1B76B),
    BOUNTY_HUNTERS("Bounty Hunters", "THE HUNTER'S LEDGER", "bounty_hunter", 0xFF203C31, 0xFFA9C777),
    REVOLUTIONARIES("Revolutionaries", "STAND TOGETHER", "revolutionary", 0xFF472734, 0xFFD8867E),
    NEUTRAL("Independent", "CHART YOUR COURSE", "world_government", 0xFF3B3028, 0xFFD7B674);

    public final String label;
    public final String motto;
    public final String icon;
    public final int dark;
    public final int accent;

    TeamTheme(String label, String motto, String icon, int dark, int accent) {
        this.label = label;
        this.motto = motto;
        this.icon = icon;
        this.dark = dark;
        this.accent = accent;
    }

    public static TeamTheme parse(String value) {
        // Catching RuntimeException makes a null value fall back to NEUTRAL as well as an unknown
        // name.
        try { return valueOf(value); } catch (RuntimeException ignored) { return NEUTRAL; }
    }
}
