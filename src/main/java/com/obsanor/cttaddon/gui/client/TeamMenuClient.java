/*
 * Keeps the last team-menu snapshot from the server in data, numbers outgoing view requests, and
 * turns replies into an opened or refreshed TeamScreen. The PlayerStatsScreen button stores that
 * screen in returnTo and requests an opening view; accept parses the reply into data, which the
 * getters here and TeamWidgets read. action sends commands stamped with the expected team,
 * location and shown cost, optionally behind a confirmation. Logging out clears all three static
 * fields.
 */
package com.obsanor.cttaddon.gui.client;

import com.obsanor.cttaddon.gui.TeamMenuNetwork;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

@Mod.EventBusSubscriber(modid = "cttaddon",value = {Dist.CLIENT})
public final class TeamMenuClient {
   // Replaced whole on each accepted snapshot; an empty object makes every getter return its
   // default.
   public static JsonObject data = new JsonObject();
   // Number of the latest request; replies carrying a lower number are stale.
   private static int sequence;
   private static Screen returnTo;

   // Missing keys give "", 0 or false rather than null, so callers need no presence checks.
   public static String text(JsonObject object, String key) {
      return object.has(key) ? object.get(key).getAsString() : "";
   }

   public static int number(JsonObject object, String key) {
      return object.has(key) ? object.get(key).getAsInt() : 0;
   }

   public static boolean flag(JsonObject object, String key) {
      return object.has(key) && object.get(key).getAsBoolean();
   }

   public static String text(String key) {
      return text(data, key);
   }

   public static int number(String key) {
      return number(data, key);
   }

   public static boolean flag(String key) {
      return flag(data, key);
   }

   public static void request(String view, int page, String query, boolean open) {
      Minecraft mc = Minecraft.m_91087_();
      if (mc.m_91403_() != null) {
         // Pre-increment gives each request a fresh number starting at 1, and a request made while
         // m_91403_ is null is dropped without using one.
         TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Request(view, page, query, open, ++sequence));
      }
   }

   public static void accept(TeamMenuNetwork.Snapshot snapshot) {
      // Ignore stale snapshots, except server-initiated opens (sequence 0).
      if (snapshot.sequence() < sequence && (!snapshot.open() || snapshot.sequence() != 0)) {
         return;
      }

      try {
         data = JsonParser.parseString(snapshot.json()).getAsJsonObject();
         Minecraft mc = Minecraft.m_91087_();
         if (snapshot.open()) {
            // For a server-opened menu, the overview is requested again, so replies to earlier
            // requests count as stale, and returnTo becomes mc.f_91080_ as it is at this moment.
            if (snapshot.sequence() == 0) {
               request("overview", 0, "", false);
               returnTo = mc.f_91080_;
            }
            mc.m_91152_(new TeamScreen(returnTo));
         } else if (mc.f_91080_ instanceof TeamScreen screen) {
            screen.updated();
         }
      } catch (RuntimeException e) {
         // Unparseable or non-object JSON leaves data empty and neither opens nor refreshes a
         // screen.
         data = new JsonObject();
      }
   }

   public static void action(Screen parent, String action, String target, String value, String question) {
      String expected = parent instanceof TeamScreen screen ? screen.teamContext() : text("teamId");
      String expectedLocation = parent instanceof TeamScreen screen ? screen.locationContext() : text("location");
      // Sends the cost currently held for home, warp or setwarp, 0 if that key is absent, and -1
      // for any other action.
      int quote = action.equals("home") ? number("homeCost") : (action.equals("warp") ? number("warpCost") : (action.equals("setwarp") ? number("warpPowerCost") : -1));
      Runnable send = () -> {
         if (Minecraft.m_91087_().m_91403_() != null) {
            // The connection is checked when send runs, which for confirmed actions is after the
            // player answers; the boolean records whether a question was asked.
            TeamMenuNetwork.CHANNEL.sendToServer(new TeamMenuNetwork.Action(action, target, value, expected, question != null, quote, expectedLocation));
         }
      };
      if (question == null) {
         send.run();
      } else {
         Minecraft.m_91087_().m_91152_(new ConfirmScreen((yes) -> {
            // Either answer returns to parent; only yes sends.
            Minecraft.m_91087_().m_91152_(parent);
            if (yes) {
               send.run();
            }

         }, Component.m_237113_("Confirm team action"), Component.m_237113_(question)));
      }

   }

   @SubscribeEvent
   public static void menu(ScreenEvent.Init.Post event) {
      if (event.getScreen() instanceof PlayerStatsScreen screen) {
         PlankButton button = new PlankButton(8, 8, 132, 26, Component.m_237113_("CraftTale Teams"), (b) -> {
            // returnTo is set before the request so the TeamScreen opened by the reply is built
            // with this screen.
            returnTo = screen;
            request("overview", 0, "", true);
         });
         button.m_257544_(Tooltip.m_257550_(Component.m_237113_("Crew, territory, diplomacy and travel")));
         event.addListener(button);
      }
   }

   @SubscribeEvent
   public static void disconnect(ClientPlayerNetworkEvent.LoggingOut event) {
      data = new JsonObject();
      sequence = 0;
      returnTo = null;
   }

   private TeamMenuClient() {
   }
}
