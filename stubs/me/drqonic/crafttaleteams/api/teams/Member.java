// Stand-in for CraftTale Teams' Member: a player's place in a team.
package me.drqonic.crafttaleteams.api.teams;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class Member {
    public enum Role { OWNER, MODERATOR, MEMBER }

    public enum ChatMode { GLOBAL, TEAM, ALLY }

    private final UUID uuid;
    private final String username;
    private Role role;
    private String title = "";
    private boolean autoClaim;
    private ChatMode chatMode = ChatMode.GLOBAL;

    public Member(UUID uuid, String username, Role role) {
        this.uuid = uuid;
        this.username = username;
        this.role = role;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean shouldAutoClaim() {
        return autoClaim;
    }

    public void setAutoClaim(boolean autoClaim) {
        this.autoClaim = autoClaim;
    }

    public ChatMode getChatMode() {
        return chatMode;
    }

    public void setChatMode(ChatMode chatMode) {
        this.chatMode = chatMode;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("uuid", uuid);
        tag.m_128359_("name", username);
        tag.m_128359_("role", role.name());
        tag.m_128359_("title", title);
        tag.putBoolean("autoClaim", autoClaim);
        tag.m_128359_("chat", chatMode.name());
        return tag;
    }

    static Member load(CompoundTag tag) {
        Member member = new Member(tag.m_128342_("uuid"), tag.m_128461_("name"), Role.valueOf(tag.m_128461_("role")));
        member.title = tag.m_128461_("title");
        member.autoClaim = tag.getBoolean("autoClaim");
        member.chatMode = ChatMode.valueOf(tag.m_128461_("chat"));
        return member;
    }
}
