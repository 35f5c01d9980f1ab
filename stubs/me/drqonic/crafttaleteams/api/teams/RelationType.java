// Stand-in for CraftTale Teams' RelationType: one team's stance toward another.
package me.drqonic.crafttaleteams.api.teams;

public enum RelationType {
    ALLY, ENEMY, NEUTRAL
}
