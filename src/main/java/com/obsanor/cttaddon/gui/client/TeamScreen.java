/*
 * Shows and edits a team from a JSON snapshot held in TeamMenuClient.data, in one of seven views,
 * and sends every change back through TeamMenuClient.request and TeamMenuClient.action. read()
 * copies the snapshot into fields, and updated() runs it again before rebuilding the widgets.
 * m_7856_ works out the frame geometry and creates the widgets for the current view. The draw code
 * and the mouse handlers then reuse that same geometry, so it must run before either of them. Text
 * entry and menus open a TeamDialog with this screen as its parent, and actionBack switches back
 * here before it sends an action.
 */
package com.obsanor.cttaddon.gui.client;

import com.obsanor.cttaddon.gui.TeamTheme;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Client screen for viewing and managing a team; the server checks every requested action. */
public final class TeamScreen extends Screen {
    /**
     * VIEWS and LABELS are parallel arrays read by the same index in the tab loop, so their order
     * is the tab order. Each VIEWS entry is also the view key sent in requests.
     */
    private static final String[] VIEWS = {"overview","roster","territory","diplomacy","travel","invites","settings"};
    private static final String[] LABELS = {"Overview","Roster","Territory","Diplomacy","Travel","Invites","Settings"};
    private final Screen parent;
    /**
     * view holds a VIEWS key and selected holds the id of a row, or "" when no row is selected.
     */
    private String view = "overview", query = "", selected = "", teamContext = "", locationContext = "";
    /**
     * x,y,w,h is the outer frame, bx,by,bw,bh the body beside the tabs, lx..lh the list panel and
     * dx..dh the detail panel. The layout methods set them and the draw and mouse code read them.
     * scroll is the index of the first row shown.
     */
    private int page, scroll, searchDelay, refreshTicks, x, y, w, h, header, side, bx, by, bw, bh, lx, ly, lw, lh, dx, dy, dw, dh;
    private boolean wide;
    private EditBox search;
    /**
     * Immutable copy of the current page of rows; it is replaced as a whole and never changed in
     * place.
     */
    private List<JsonObject> rows = List.of();

    /**
     * The snapshot is read at once so the first layout already uses the server's view and page.
     */
    public TeamScreen(Screen parent) { super(Component.m_237113_("CraftTale Teams")); this.parent = parent; read(); }
    private void read() {
        teamContext = TeamMenuClient.text("teamId"); locationContext = TeamMenuClient.text("location");
        // An empty incoming view keeps the current one, but page is always overwritten from the
        // snapshot.
        String incoming = TeamMenuClient.text("view"); if (!incoming.isEmpty()) view = incoming; page = TeamMenuClient.number("page");
        // A snapshot without "rows" leaves an empty list.
        ArrayList<JsonObject> list = new ArrayList<>(); if (TeamMenuClient.data.has("rows")) for (JsonElement row : TeamMenuClient.data.getAsJsonArray("rows")) list.add(row.getAsJsonObject()); rows = List.copyOf(list);
        // The selection survives a refresh only if its id is still present; otherwise it moves to
        // the first row, or to "" when there are none. Example: selected "a" and new ids "b","c"
        // gives "b".
        if (rows.stream().noneMatch(r -> TeamMenuClient.text(r, "id").equals(selected))) selected = rows.isEmpty() ? "" : TeamMenuClient.text(rows.get(0), "id");
    }
    public String teamContext() { return teamContext; }
    public String locationContext() { return locationContext; }
    /**
     * Focus has to be read before the rebuild, because m_7856_ sets search to null and may make a
     * new box. Only that new box gets focus back; if the new view has no search box, search stays
     * null and nothing is focused.
     */
    public void updated() { boolean focused = search != null && search.m_93696_(); read(); m_169413_(); m_7856_(); if (focused && search != null) { m_7522_(search); search.m_93692_(true); } }
    /**
     * Query, page, scroll and selection are reset before page 0 is requested. rows is cleared at
     * once so the old view's entries never show under the new tab while the reply is pending.
     */
    private void selectView(String name) { view = name; query = ""; page = 0; scroll = 0; selected = ""; TeamMenuClient.request(view, page, query, false); rows = List.of(); m_169413_(); m_7856_(); }
    /**
     * The enabled argument is written to f_93623_ after the widget is added, so disabled buttons
     * are still drawn.
     */
    private Button button(String label, int xx, int yy, int width, boolean enabled, Consumer<Button> action) {
        Button b = m_142416_(TeamWidgets.button(label, xx, yy, width, 20, action)); b.f_93623_ = enabled; return b;
    }

    @Override
    protected void m_7856_() {
        search = null;
        // The frame is at most 720x440 with at least 6px of margin on each side, and is centred.
        // Example: a 500x300 window gives w=488, h=288, x=6, y=6.
        w = Math.min(720, f_96543_ - 12); h = Math.min(440, f_96544_ - 12); x = (f_96543_ - w) / 2; y = (f_96544_ - h) / 2;
        // With the 488x288 frame: header=44 because h<300, side=90 because w<520, bx=110, by=59,
        // bw=372, bh=199. wide is false because 372<420, so list views stack vertically.
        header = h < 300 ? 44 : 58; side = w < 520 ? 90 : 120; bx = x + side + 14; by = y + header + 9; bw = w - side - 26; bh = h - header - 45; wide = bw >= 420;
        button(parent == null ? "Close" : "Back", x + w - 57, y + 10, 47, true, b -> m_7379_());
        button("Refresh", x + w - 118, y + 10, 56, true, b -> TeamMenuClient.request(view, page, query, false));
        // Seven tabs share the body height, each at most 26 tall. Example: bh=199 gives 206/7=29,
        // so 26, and each button is 23 tall with a 3px gap.
        int tabHeight = Math.min(26, (bh + 7) / VIEWS.length);
        for (int i = 0; i < VIEWS.length; i++) {
            String target = VIEWS[i];
            // Only the Invites tab gets a count, and only when it is positive, e.g. "Invites (2)".
            String label = LABELS[i] + (target.equals("invites") && TeamMenuClient.number("invitations") > 0 ? " (" + TeamMenuClient.number("invitations") + ")" : "");
            Button b = m_142416_(TeamWidgets.button(label, x + 9, by + i * tabHeight, side - 8, tabHeight - 3, ignored -> selectView(target)));
            // The current view's tab is disabled to mark it as active.
            b.f_93623_ = !view.equals(target);
        }
        // roster, diplomacy, travel, invites and any unknown view key all go to listControls.
        if (view.equals("overview")) overviewControls(); else if (view.equals("settings")) settingsControls(); else if (view.equals("territory")) territoryControls(); else listControls();
    }

    private void overviewControls() {
        // Two half-width buttons with an 8px gap fill the bottom row of the body.
        int ww = (bw - 8) / 2;
        // An empty teamId means the player has no team, so the pair offers creating a team or
        // opening invitations instead.
        if (TeamMenuClient.text("teamId").isEmpty()) {
            button("Create a team", bx, by + bh - 26, ww, TeamMenuClient.flag("canCreate"), b -> input("Create a crew", "Choose a team name. Your server's normal creation rules apply.", "", 32, name -> TeamMenuClient.action(this, "create", "", name, null)));
            button("Your invitations", bx + ww + 8, by + bh - 26, ww, true, b -> selectView("invites"));
        } else {
            button("Chat channel", bx, by + bh - 26, ww, TeamMenuClient.flag("canChat"), b -> chatChoices());
            button("Travel & warps", bx + ww + 8, by + bh - 26, ww, true, b -> selectView("travel"));
        }
    }

    private void settingsControls() {
        // The current description is passed as the dialog's starting text, limited to 256
        // characters.
        button("Edit description", bx, by + 45, bw, TeamMenuClient.flag("canDescribe"), b -> input("Crew description", "Shown with your team's public information.", TeamMenuClient.text("description"), 256, value -> TeamMenuClient.action(this, "description", "", value, null)));
        button("Choose banner", bx, by + 73, bw, TeamMenuClient.flag("canTheme"), b -> themeChoices());
        // Owners get a different label and confirmation text because leaving as owner disbands the
        // team. The role is read again when the button is pressed.
        button(TeamMenuClient.text("role").equals("OWNER") ? "Leave / disband team" : "Leave team", bx, by + bh - 24, bw, TeamMenuClient.flag("canLeave"),
                b -> TeamMenuClient.action(this, "leave", "", "", TeamMenuClient.text("role").equals("OWNER") ? "You are the owner. Leaving DISBANDS " + TeamMenuClient.text("name") + " and releases its claims. Transfer ownership first to keep the team." : "Leave " + TeamMenuClient.text("name") + "? Your team access will end."));
    }

    private void listControls() {
        // When wide, the list takes 55% of the width after a 12px gap and sits beside the detail
        // panel, which takes the rest. Otherwise the list sits above the detail panel, which takes
        // what height is left. Example: narrow bw=372, bh=199 gives lw=372, lh=max(28,137/2)=68,
        // dy=ly+92.
        lx = bx; ly = by + 28; lw = wide ? (bw - 12) * 55 / 100 : bw; lh = wide ? bh - 52 : Math.max(28, (bh - 62) / 2); dx = wide ? lx + lw + 12 : bx; dy = wide ? ly : ly + lh + 24; dw = wide ? bw - lw - 12 : bw; dh = by + bh - dy;
        search = new EditBox(f_96547_, lx + 3, by + 2, lw - 6, 19, Component.m_237113_("Search"));
        // Typing sets query, returns to page 0 and starts an 8-step countdown. m_86600_ sends the
        // request when the countdown reaches zero, so fast typing sends one request, not one per
        // key.
        search.m_94199_(64); search.m_94144_(query); search.m_257771_(Component.m_237113_("Search " + view + "...")); search.m_94151_(value -> { query = value; searchDelay = 8; page = 0; }); m_142416_(search);
        // Previous is enabled only past page 0, and Next only when the server reports hasNext.
        // Both reset scroll before requesting.
        button("<", lx, ly + lh + 3, 28, page > 0, b -> { page--; scroll = 0; TeamMenuClient.request(view, page, query, false); });
        button(">", lx + lw - 28, ly + lh + 3, 28, TeamMenuClient.flag("hasNext"), b -> { page++; scroll = 0; TeamMenuClient.request(view, page, query, false); });
        String label = view.equals("roster") ? "Member actions" : view.equals("travel") ? "Travel actions" : view.equals("invites") ? "Accept invitation" : "Diplomacy actions";
        // Travel needs only team membership, because home actions work without a selected warp.
        // The other list views need a selected row that still exists.
        boolean enabled = view.equals("travel") ? !TeamMenuClient.text("teamId").isEmpty() : row() != null;
        button(label, dx + 4, dy + dh - 22, dw - 8, enabled, b -> { if (view.equals("roster")) memberChoices(); else if (view.equals("travel")) travelChoices(); else if (view.equals("invites")) joinSelected(); else diplomacyChoices(); });
        // When wide, the invite button sits above the detail panel in the search row. When narrow,
        // it fills the pager row between the two 28px arrows, with a width of at least 50.
        if (view.equals("roster")) button("Invite player", wide ? dx : lx + 34, wide ? by + 2 : ly + lh + 3, wide ? dw : Math.max(50, lw - 68), TeamMenuClient.flag("canInvite"),
                b -> input("Invite a player", "Enter an online player's real Minecraft name.", "", 16, value -> TeamMenuClient.action(this, "invite", value, "", null)));
    }

    private void territoryControls() {
        // The map is a 9x9 grid of cells; the detail column starts 14px to its right and fills the
        // remaining width.
        int cell = mapCell(); int size = cell * 9; dx = bx + size + 14; dy = by; dw = bw - size - 14; dh = bh;
        button("Territory actions", dx, by + bh - 24, dw, !TeamMenuClient.text("teamId").isEmpty(), b -> territoryChoices());
        // The territory pager does not touch scroll, because this view has no scrolling list.
        button("<", dx, by + bh - 48, 26, page > 0, b -> { page--; TeamMenuClient.request(view, page, query, false); });
        button(">", dx + dw - 26, by + bh - 48, 26, TeamMenuClient.flag("hasNext"), b -> { page++; TeamMenuClient.request(view, page, query, false); });
    }
    /**
     * The cell size is clamped to 9..20 px so the 9x9 map fits beside a detail column of about
     * 150px. Example: bw=372, bh=199 gives min(24,18)=18, a 162px map.
     */
    private int mapCell() { return Math.max(9, Math.min(20, Math.min((bw - 150) / 9, (bh - 36) / 9))); }
    /**
     * Returns null when nothing is selected or the selected id is no longer in rows.
     */
    private JsonObject row() { return rows.stream().filter(r -> TeamMenuClient.text(r, "id").equals(selected)).findFirst().orElse(null); }
    /**
     * Both helpers pass a new TeamDialog to f_96541_.m_91152_ with this screen as its parent, so
     * the dialog can come back here.
     */
    private void input(String title, String detail, String initial, int maximum, Consumer<String> submit) { f_96541_.m_91152_(new TeamDialog(this, title, detail, initial, maximum, submit)); }
    private void choices(String title, String detail, List<TeamDialog.Choice> choices) { f_96541_.m_91152_(new TeamDialog(this, title, detail, choices)); }
    private TeamDialog.Choice choice(String label, boolean enabled, Runnable runnable) { return new TeamDialog.Choice(label, enabled, runnable); }
    private void chatChoices() { choices("Crew communications", "Current channel: " + TeamMenuClient.text("chat") + ". Choose where your messages go.", List.of(
            choice("Global", true, () -> actionBack("chat", "", "GLOBAL", null)), choice("Team", true, () -> actionBack("chat", "", "TEAM", null)), choice("Allies", true, () -> actionBack("chat", "", "ALLY", null)))); }
    /**
     * This screen is shown again first, then op, target, value and the optional confirmation text
     * are forwarded. Choices that call TeamMenuClient.action directly skip the first step.
     */
    private void actionBack(String op, String target, String value, String confirm) { f_96541_.m_91152_(this); TeamMenuClient.action(this, op, target, value, confirm); }

    private void memberChoices() {
        JsonObject r = row(); if (r == null) return; String id = TeamMenuClient.text(r, "id"); String name = TeamMenuClient.text(r, "name"); String role = TeamMenuClient.text(r, "role"); boolean self = TeamMenuClient.flag(r, "self");
        // lower is true when the viewer outranks the target: an owner over any non-owner, a
        // moderator over members only. Example: a moderator viewing another moderator gets false,
        // so Remove is disabled.
        boolean lower = TeamMenuClient.text("role").equals("OWNER") && !role.equals("OWNER") || TeamMenuClient.text("role").equals("MODERATOR") && role.equals("MEMBER");
        // Each choice is enabled by combining a viewer flag with the target's role. Edit title
        // also allows editing yourself without outranking, and Transfer is disabled for your own
        // row.
        choices(name + " · " + role, "Manage this member. The server checks your current role for every action.", List.of(
                choice("Promote", TeamMenuClient.flag("canPromote") && role.equals("MEMBER"), () -> actionBack("promote", id, "", null)),
                choice("Demote", TeamMenuClient.flag("canDemote") && role.equals("MODERATOR"), () -> actionBack("demote", id, "", null)),
                choice("Edit title", TeamMenuClient.flag("canTitle") && (self || lower), () -> input("Member title", "Edit " + name + "'s team title.", TeamMenuClient.text(r, "title"), 32, value -> TeamMenuClient.action(this, "title", id, value, null))),
                choice("Remove member", TeamMenuClient.flag("canKick") && lower, () -> actionBack("kick", id, "", "Remove " + name + " from " + TeamMenuClient.text("name") + "?")),
                choice("Transfer ownership", TeamMenuClient.flag("canTransfer") && !self, () -> actionBack("transfer", id, "", "Give ownership to " + name + "? You will become a moderator.")),
                choice("Invite another player", TeamMenuClient.flag("canInvite"), () -> input("Invite a player", "Enter an online player's real Minecraft name.", "", 16, value -> TeamMenuClient.action(this, "invite", value, "", null)))));
    }

    private void joinSelected() {
        JsonObject r = row();
        // Only rows flagged as invited can be joined; any other selection does nothing.
        if (r != null && TeamMenuClient.flag(r, "invited")) {
            String warning = "Join " + TeamMenuClient.text(r, "name") + "?";
            // The warning only mentions leaving when the player is already in a team.
            if (!TeamMenuClient.text("teamId").isEmpty()) warning += " This leaves your current team. If you are its owner, it will be DISBANDED and its claims released.";
            TeamMenuClient.action(this, "join", TeamMenuClient.text(r, "id"), "", warning);
        }
    }

    private void diplomacyChoices() {
        // All three stance choices share the single canRelation flag.
        JsonObject r = row(); if (r == null) return; String id = TeamMenuClient.text(r, "id"), name = TeamMenuClient.text(r, "name"); boolean lead = TeamMenuClient.flag("canRelation");
        // Accept invitation restores this screen itself before calling joinSelected, because
        // joinSelected sends the action directly instead of through actionBack.
        choices(name, "Current relationship: " + TeamMenuClient.text(r, "relation") + ". Diplomacy can change PvP protection between crews.", List.of(
                choice("Offer alliance", lead, () -> actionBack("relation", id, "ALLY", "Set your stance toward " + name + " to ALLY? The other team may need to agree.")),
                choice("Declare enemy", lead, () -> actionBack("relation", id, "ENEMY", "Declare " + name + " an enemy? This may enable combat between your teams.")),
                choice("Set neutral", lead, () -> actionBack("relation", id, "NEUTRAL", "Set your stance toward " + name + " to NEUTRAL?")),
                choice("Accept invitation", TeamMenuClient.flag(r, "invited") && TeamMenuClient.flag("canJoin"), () -> { f_96541_.m_91152_(this); joinSelected(); })));
    }

    private void travelChoices() {
        // With no row selected the warp id is "", which disables Use selected warp.
        JsonObject r = row(); String warp = r == null ? "" : TeamMenuClient.text(r, "id");
        // The costs are read from the snapshot when the dialog is built, and the same numbers
        // appear in the confirmation texts.
        choices("Crew travel", "Home: " + TeamMenuClient.number("homeCost") + " Belly. Warps: " + TeamMenuClient.number("warpCost") + " Belly. New warps reserve " + TeamMenuClient.number("warpPowerCost") + " power.", List.of(
                choice("Go home", TeamMenuClient.flag("canHome") && TeamMenuClient.flag("homeSet"), () -> actionBack("home", "", "", "Travel home for " + TeamMenuClient.number("homeCost") + " Belly?")),
                choice("Set home here", TeamMenuClient.flag("canSetHome") && TeamMenuClient.flag("onOwnClaim"), () -> actionBack("sethome", "", "", "Replace your team's home with your current location?")),
                choice("Use selected warp", !warp.isEmpty() && TeamMenuClient.flag("canWarp"), () -> actionBack("warp", warp, "", "Travel to " + warp + " for " + TeamMenuClient.number("warpCost") + " Belly?")),
                choice("Set a warp here", TeamMenuClient.flag("canSetWarp") && TeamMenuClient.flag("onOwnClaim"), () -> input("Set a crew warp", "Stand on your claim. A new warp reserves " + TeamMenuClient.number("warpPowerCost") + " power; an existing name updates its destination.", "", 32,
                        value -> TeamMenuClient.action(this, "setwarp", "", value, "Save warp " + value + " at your current location? A new warp reserves " + TeamMenuClient.number("warpPowerCost") + " power."))) ));
    }

    private void territoryChoices() {
        // Claim actions act on the chunk the player stands in, so none of these choices uses the
        // map's hover cell.
        choices("Territory orders", "Claim and unclaim actions affect the chunk you are standing in, not a remote map cell.", List.of(
                choice("Claim current chunk", TeamMenuClient.flag("canClaim"), () -> actionBack("claim", "", "", null)),
                choice("Unclaim current chunk", TeamMenuClient.flag("canUnclaim"), () -> actionBack("unclaim", "", "", "Release your current chunk? Homes or warps on it may become invalid.")),
                choice(TeamMenuClient.flag("autoClaim") ? "Disable auto-claim" : "Enable auto-claim", TeamMenuClient.flag("canAutoClaim"), () -> actionBack("autoclaim", "", "", null)),
                choice("Unclaim ALL land", TeamMenuClient.flag("canUnclaimAll"), () -> actionBack("unclaimAll", "", "", "Release EVERY claim belonging to " + TeamMenuClient.text("name") + "? Homes and warps on lost claims become invalid."))));
    }

    /**
     * AUTO is always the first option, followed by one choice per TeamTheme constant that sends
     * theme.name().
     */
    private void themeChoices() {
        ArrayList<TeamDialog.Choice> options = new ArrayList<>();
        options.add(choice("Personal / automatic", true, () -> actionBack("theme", "", "AUTO", null)));
        for (TeamTheme theme : TeamTheme.values()) options.add(choice(theme.label, true, () -> actionBack("theme", "", theme.name(), null)));
        choices("Choose a crew banner", "A cosmetic banner for this team. It does not change anyone's MMNM faction, rank or permissions.", options);
    }

    @Override
    public void m_86600_() {
        // A pending search request always asks for page 0, matching the reset made when the text
        // changed.
        if (searchDelay > 0 && --searchDelay == 0) TeamMenuClient.request(view, 0, query, false);
        // A full refresh fires every 100 calls, but it is held back while a search countdown is
        // running. The counter keeps rising until the countdown ends, and the refresh then fires.
        if (++refreshTicks >= 100 && searchDelay == 0) { refreshTicks = 0; TeamMenuClient.request(view, page, query, false); }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        // Drawing order: background, frame and header, view content, status line, then the widgets
        // via super, and finally the message tooltip on top.
        m_280273_(graphics);
        TeamTheme theme = TeamWidgets.theme(); TeamWidgets.frame(graphics, x, y, w, h, theme);
        graphics.m_280509_(x + 3, y + 3, x + w - 3, y + header, theme.dark);
        // Dark strip behind the tab buttons.
        graphics.m_280509_(x + 5, y + header + 3, x + side + 4, y + h - 31, -12898264);
        int emblem = header < 50 ? 28 : 42; TeamWidgets.emblem(graphics, theme, x + 12, y + 8, emblem);
        // Name and role lines are trimmed so they end before the Refresh and Close buttons at the
        // right edge of the header.
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(TeamMenuClient.text("name"), w - emblem - 155), x + emblem + 22, y + 12, -595765, false);
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(theme.label + " · " + TeamMenuClient.text("role"), w - emblem - 155), x + emblem + 22, y + 27, theme.accent, false);
        // The motto only fits under the 58px header.
        if (header >= 50) graphics.m_280056_(f_96547_, theme.motto, x + emblem + 22, y + 43, -3227998, false);
        if (view.equals("overview")) drawOverview(graphics); else if (view.equals("settings")) drawSettings(graphics); else if (view.equals("territory")) drawTerritory(graphics, mx, my); else drawList(graphics, mx, my);
        String message = TeamMenuClient.text("message");
        String status = message.isEmpty() ? "CRAFTTALE TEAMS  /  " + theme.motto : message;
        // The scroll hint replaces the motto only when there is no server message and the page has
        // more rows than fit.
        if (message.isEmpty() && isListView() && rows.size() > visibleRows()) status = "Scroll to see more " + view + " entries on this page.";
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(status, w - 28), x + 14, y + h - 20, message.isEmpty() ? TeamWidgets.MUTED : -8703963, false);
        super.m_88315_(graphics, mx, my, partialTick);
        // Hovering the bottom 28px of the frame shows the whole server message, wrapped to at most
        // 400px, since the status line may be trimmed.
        if (!message.isEmpty() && mx >= x && mx < x + w && my >= y + h - 28 && my < y + h)
            graphics.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(message), Math.min(400, w - 24)), mx, my);
    }

    private void drawOverview(GuiGraphics graphics) {
        if (TeamMenuClient.text("teamId").isEmpty()) {
            graphics.m_280056_(f_96547_, "A crew begins with you.", bx + 8, by + 15, TeamWidgets.INK, false);
            wrap(graphics, "Create a team, or open your invitations to sail with another crew. Your faction colors are already here.", bx + 8, by + 37, bw - 16, by + bh - 40); return;
        }
        String[] labels = {"CREW", "POWER", "TERRITORY"}; String[] values = {TeamMenuClient.number("online") + " / " + TeamMenuClient.number("members") + " online",
            TeamMenuClient.number("power") + " / " + TeamMenuClient.number("maxPower"), Integer.toString(TeamMenuClient.number("claims")) + " chunks"};
        // Three stat cards split the width with 6px gaps. Cards are 40px tall when bh<200, and
        // values move up to fit.
        int cw = (bw - 12) / 3; int ch = bh < 200 ? 40 : 58;
        for (int i = 0; i < 3; i++) {
            int cx = bx + i * (cw + 6); TeamWidgets.panel(graphics, cx, by, cw, ch);
            graphics.m_280056_(f_96547_, labels[i], cx + 7, by + 7, TeamWidgets.MUTED, false);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(values[i], cw - 12), cx + 7, by + (ch < 50 ? 23 : 30), TeamWidgets.INK, false);
        }
        int yy = by + ch + 14;
        graphics.m_280056_(f_96547_, "THE CREW'S LOG", bx + 5, yy, TeamWidgets.MUTED, false);
        // The description stops 56px above the body's bottom to leave room for the budget line and
        // buttons.
        wrap(graphics, TeamMenuClient.text("description").isEmpty() ? "Your crew has no description yet. Leaders can write one under Settings." : TeamMenuClient.text("description"),
                bx + 5, yy + 15, bw - 10, by + bh - 56);
        // The readiness block uses fixed offsets, so it appears only when bh>=315. Its lines are
        // trimmed to bw-145 so they do not run under the 112px banner panel on the right.
        if (bh >= 315) {
            graphics.m_280509_(bx + 5, by + 140, bx + bw - 5, by + 141, 1149200193);
            graphics.m_280056_(f_96547_, "READY TO SAIL", bx + 5, by + 151, TeamWidgets.MUTED, false);
            String[] readiness = {TeamMenuClient.flag("homeSet") ? "Team home is ready" : "Team home has not been set",
                    TeamMenuClient.number("warps") + " named port" + (TeamMenuClient.number("warps") == 1 ? "" : "s") + " in the travel ledger",
                    TeamMenuClient.number("invitations") + " incoming invitation" + (TeamMenuClient.number("invitations") == 1 ? "" : "s"),
                    "Chat channel: " + TeamMenuClient.text("chat")};
            int ry = by + 172;
            for (String line : readiness) {
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(line, bw - 145), bx + 5, ry, TeamWidgets.INK, false); ry += 17;
            }
            int fx = bx + bw - 118, fy = by + 149;
            TeamWidgets.panel(graphics, fx, fy, 112, 94); graphics.m_280137_(f_96547_, "TEAM BANNER", fx + 56, fy + 8, TeamWidgets.MUTED);
            TeamWidgets.emblem(graphics, TeamWidgets.theme(), fx + 28, fy + 23, 56);
        }
        // The power budget line is only drawn when the body is at least 220 tall.
        if (bh >= 220) {
            String info = "Claim and warp budget: " + TeamMenuClient.number("reservedPower") + " / " + TeamMenuClient.number("power") + " power.  Warps: " + TeamMenuClient.number("warps") + ".";
            wrap(graphics, info, bx + 5, by + bh - 73, bw - 10, by + bh - 30);
        }
    }

    private void drawSettings(GuiGraphics graphics) {
        graphics.m_280056_(f_96547_, "CREW IDENTITY", bx + 4, by + 4, TeamWidgets.INK, false);
        wrap(graphics, "Banner: " + TeamMenuClient.text("themeSetting") + ". Owners choose the shared banner; automatic follows each viewer's faction.", bx + 4, by + 19, bw - 8, by + 42);
        if (bh > 220) wrap(graphics, "Descriptions are public. Leaving as the owner disbands the team; transfer ownership first if you want it to survive.", bx + 4, by + 110, bw - 8, by + bh - 40);
    }

    /**
     * Rows are 26px tall, and at least one row always counts as visible.
     */
    private int visibleRows() { return Math.max(1, lh / 26); }
    private void drawList(GuiGraphics graphics, int mx, int my) {
        // scroll is clamped on every draw because a refresh can shrink rows. Example: 5 rows with
        // 2 visible allows scroll 0..3.
        TeamWidgets.panel(graphics, lx, ly, lw, lh); TeamWidgets.panel(graphics, dx, dy, dw, dh); int visible = visibleRows(); scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visible)));
        for (int i = scroll; i < Math.min(rows.size(), scroll + visible); i++) {
            int ry = ly + (i - scroll) * 26; JsonObject row = rows.get(i); boolean active = TeamMenuClient.text(row, "id").equals(selected);
            // The highlight is cut off at the list bottom so a partly visible last row does not
            // spill out.
            if (active) graphics.m_280509_(lx + 1, ry + 1, lx + lw - 1, Math.min(ry + 25, ly + lh - 1), 1148868401);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(TeamMenuClient.text(row, "name"), lw - 14), lx + 7, ry + 4, TeamWidgets.INK, false);
            // The subtitle is drawn only when it fits fully inside the list.
            if (ry + 23 <= ly + lh) graphics.m_280056_(f_96547_, f_96547_.m_92834_(TeamMenuClient.text(row, "subtitle"), lw - 14), lx + 7, ry + 15, TeamWidgets.MUTED, false);
        }
        if (rows.isEmpty()) wrap(graphics, "No " + view + " entries found.", lx + 8, ly + 9, lw - 16, ly + lh - 3);
        if (rows.size() > visible) {
            // The thumb size is proportional to the visible share, at least 8px, and its top moves
            // linearly with scroll. Example: lh=68 gives track 64; 2 of 5 rows gives thumb 25, and
            // scroll 3 puts top at ly+2+39.
            int track = Math.max(1, lh - 4), thumb = Math.max(8, track * visible / rows.size());
            int top = ly + 2 + (track - thumb) * scroll / Math.max(1, rows.size() - visible);
            graphics.m_280509_(lx + lw - 4, ly + 2, lx + lw - 2, ly + lh - 2, 863330368); graphics.m_280509_(lx + lw - 4, top, lx + lw - 2, top + thumb, -7572144);
        }
        // The page count assumes 12 rows per page, rounded up: total 25 gives "1 / 3". It is
        // hidden on a narrow roster because the invite button sits in that row.
        if (!view.equals("roster") || wide) graphics.m_280137_(f_96547_, (page + 1) + " / " + Math.max(1, (TeamMenuClient.number("total") + 11) / 12), lx + lw / 2, ly + lh + 8, TeamWidgets.MUTED);
        JsonObject row = row(); if (row != null) {
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(TeamMenuClient.text(row, "name"), dw - 16), dx + 8, dy + 7, TeamWidgets.INK, false);
            // Roster shows role and title, travel shows detail and subtitle, and invites,
            // diplomacy and any other list view show relation and description.
            String info = view.equals("roster") ? TeamMenuClient.text(row, "role") + " · " + TeamMenuClient.text(row, "title") : view.equals("travel") ? TeamMenuClient.text(row, "detail") + " · " + TeamMenuClient.text(row, "subtitle") : TeamMenuClient.text(row, "relation") + " · " + TeamMenuClient.text(row, "description");
            wrap(graphics, info, dx + 8, dy + 24, dw - 16, dy + dh - 29);
        } else if (view.equals("travel")) wrap(graphics, "Team home and named warps. Leaders can set destinations while standing on their own claims.", dx + 8, dy + 8, dw - 16, dy + dh - 29);
    }

    private void drawTerritory(GuiGraphics graphics, int mx, int my) {
        // The panel frames the map 2px outside it; cells start 12px below by, leaving room for the
        // "N" mark.
        int cell = mapCell(), size = cell * 9; TeamWidgets.panel(graphics, bx - 2, by + 10, size + 4, size + 4);
        String hover = "";
        if (TeamMenuClient.data.has("grid")) for (JsonElement item : TeamMenuClient.data.getAsJsonArray("grid")) {
            // Server offsets are shifted by 4 to get a grid column and row, so offset 0,0 is the
            // centre cell 4,4.
            JsonObject c = item.getAsJsonObject(); int xx = bx + (TeamMenuClient.number(c, "dx") + 4) * cell, zz = by + 12 + (TeamMenuClient.number(c, "dz") + 4) * cell;
            // blocked takes priority over the relation color; relations not listed use the default
            // color.
            int color = TeamMenuClient.flag(c, "blocked") ? -9015706 : switch (TeamMenuClient.text(c, "relation")) {
                case "OWN" -> -11761825; case "ALLY" -> -4948059; case "ENEMY" -> -4958392; case "NEUTRAL" -> -7697010; default -> -3688558;
            };
            graphics.m_280509_(xx + 1, zz + 1, xx + cell - 1, zz + cell - 1, color);
            // The player's own chunk, at offset 0,0, gets a cross drawn over its fill.
            if (TeamMenuClient.number(c, "dx") == 0 && TeamMenuClient.number(c, "dz") == 0) { graphics.m_280509_(xx + cell / 2 - 1, zz + 2, xx + cell / 2 + 1, zz + cell - 2, -463923); graphics.m_280509_(xx + 2, zz + cell / 2 - 1, xx + cell - 2, zz + cell / 2 + 1, -463923); }
            // If more than one cell matches, the last one in the grid wins the hover text.
            if (mx >= xx && mx < xx + cell && my >= zz && my < zz + cell) hover = TeamMenuClient.text(c, "name") + " · " + TeamMenuClient.number(c, "x") + ", " + TeamMenuClient.number(c, "z") + (TeamMenuClient.flag(c, "blocked") ? " · Protected" : "");
        }
        graphics.m_280056_(f_96547_, "N", bx + size / 2 - 3, by + 1, TeamWidgets.MUTED, false); graphics.m_280056_(f_96547_, "LOCAL TERRITORY", dx, by + 3, TeamWidgets.INK, false);
        wrap(graphics, hover.isEmpty() ? "You are in chunk " + TeamMenuClient.number("chunkX") + ", " + TeamMenuClient.number("chunkZ") + ". Hover a cell to inspect it." : hover, dx, by + 20, dw, by + 57);
        if (bh > 170) { wrap(graphics, "Green: yours · Pink: allies · Red: enemies · Gray: neutral · Brown: wild", dx, by + 66, dw, by + 108);
            // The row names stop 60px above the bottom; the return ends the whole draw method,
            // which is fine since nothing follows.
            int yy = by + 116; for (JsonObject row : rows) { if (yy > by + bh - 60) return; graphics.m_280056_(f_96547_, f_96547_.m_92834_(TeamMenuClient.text(row, "name"), dw), dx, yy, TeamWidgets.MUTED, false); yy += 12; }
        }
    }

    private void wrap(GuiGraphics graphics, String value, int xx, int yy, int width, int end) {
        // Lines are wrapped to at least 10px and placed 11px apart. A line is skipped, along with
        // all after it, if its 9px height would pass end.
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(value), Math.max(10, width))) {
            if (yy + 9 > end) break; graphics.m_280649_(f_96547_, line, xx, yy, TeamWidgets.INK, false); yy += 11;
        }
    }
    @Override public boolean m_6375_(double mx, double my, int button) {
        // Widgets get the click first, so buttons over the list area take priority over row
        // selection.
        if (super.m_6375_(mx, my, button)) return true;
        if (button == 0 && !view.equals("overview") && !view.equals("settings") && !view.equals("territory") && mx >= lx && mx < lx + lw && my >= ly && my < ly + lh) {
            // Example: a click 60px below ly with scroll 2 gives index 2+2=4.
            int index = scroll + (int) ((my - ly) / 26);
            // Clicks below the last row, or in the strip below the last drawn row, fall through.
            // Rebuilding the widgets refreshes action buttons whose enabled state depends on the
            // selection.
            if (index < rows.size() && index < scroll + visibleRows()) { selected = TeamMenuClient.text(rows.get(index), "id"); m_169413_(); m_7856_(); return true; }
        } return false;
    }
    @Override public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel event moves by exactly one row in the direction of delta, whatever its size,
        // and is consumed inside the list.
        if (isListView() && mx >= lx && mx < lx + lw && my >= ly && my < ly + lh) { scroll = Math.max(0, Math.min(scroll - (int) Math.signum(delta), Math.max(0, rows.size() - visibleRows()))); return true; }
        return super.m_6050_(mx, my, delta);
    }
    private boolean isListView() { return !view.equals("overview") && !view.equals("settings") && !view.equals("territory"); }
    /**
     * Going back always shows parent, even when it is null, which is the case where the button
     * reads "Close".
     */
    @Override public void m_7379_() { f_96541_.m_91152_(parent); }
    @Override public boolean m_7043_() { return false; }
}
