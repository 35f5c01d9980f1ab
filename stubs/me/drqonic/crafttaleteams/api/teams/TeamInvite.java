// Stand-in for CraftTale Teams' TeamInvite: who invited whom, until when (epoch milliseconds).
package me.drqonic.crafttaleteams.api.teams;

import java.util.UUID;

public class TeamInvite {
    private final UUID sender;
    private final UUID receiver;
    private final long expirationTime;

    public TeamInvite(UUID sender, UUID receiver, long expirationTime) {
        this.sender = sender;
        this.receiver = receiver;
        this.expirationTime = expirationTime;
    }

    public UUID getSenderUUID() {
        return sender;
    }

    public UUID getReceiverUUID() {
        return receiver;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
