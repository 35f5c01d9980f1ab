/*
 * Shared drawing helpers for the team menu, coloured from the theme named in the latest snapshot.
 * frame and panel fill nested rectangles, emblem scales a faction icon region to fit a square, and
 * button creates a WoodButton, which draws its own face and label.
 */
package com.obsanor.cttaddon.gui.client;

import com.obsanor.cttaddon.gui.TeamTheme;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class TeamWidgets {
   public static final int INK = -12832730;
   public static final int MUTED = -8820402;
   public static final int PAPER = -1714508;

   /**
    * Parsed on every call, so colours follow the most recent snapshot without any caching.
    */
   public static TeamTheme theme() {
      return TeamTheme.parse(TeamMenuClient.text("theme"));
   }

   public static Button button(String label, int x, int y, int width, int height, Consumer<Button> click) {
      return new WoodButton(x, y, width, height, Component.m_237113_(label), click);
   }

   public static void frame(GuiGraphics g, int x, int y, int w, int h, TeamTheme theme) {
      g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, -15396337);
      g.m_280509_(x, y, x + w, y + h, theme.accent);
      g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, PAPER);

      // One-pixel rules every 9 pixels while i < h - 6; with h 270 that is 30 rules, from y + 4
      // down to y + 265.
      for(int i = 0; i < h - 6; i += 9) {
         g.m_280509_(x + 4, y + 4 + i, x + w - 4, y + 5 + i, 127431490);
      }

      // Four 3 by 3 corner studs, inset 4 pixels from the top and left and 7 from the far edges.
      for(int px : new int[]{x + 4, x + w - 7}) {
         for(int py : new int[]{y + 4, y + h - 7}) {
            g.m_280509_(px, py, px + 3, py + 3, -9611722);
         }
      }

   }

   public static void panel(GuiGraphics g, int x, int y, int w, int h) {
      // Zero or negative sizes draw nothing; otherwise a second rectangle is drawn one pixel
      // inside the first.
      if (w > 0 && h > 0) {
         g.m_280509_(x, y, x + w, y + h, 861357101);
         g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 1728050136);
      }
   }

   public static void emblem(GuiGraphics g, TeamTheme theme, int x, int y, int size) {
      // Texture region {u, v, width, height} of each faction icon.
      int[] bounds = switch (theme) {
         case MARINES -> new int[]{65, 102, 126, 39};
         case PIRATES -> new int[]{77, 74, 102, 92};
         case BOUNTY_HUNTERS -> new int[]{77, 60, 125, 128};
         case REVOLUTIONARIES -> new int[]{74, 74, 112, 89};
         case NEUTRAL -> new int[]{58, 64, 127, 110};
      };
      // MARINES gets wider padding and a backing band spanning the middle two thirds of the
      // square, with a one-pixel line along its bottom.
      int padding = (theme == TeamTheme.MARINES ? 4 : 1);
      if (theme == TeamTheme.MARINES) {
         g.m_280509_(x, y + size / 6, x + size, y + size - size / 6, -856608);
         g.m_280509_(x, y + size - size / 6 - 1, x + size, y + size - size / 6, -4345187);
      }
      int bound = size - 2 * padding;
      // The region is scaled uniformly to fit bound and then centred: PIRATES at size 32 gives
      // bound 30, scale 30/102, and a 30 by 27 image drawn at x + 1, y + 2.
      float scale = Math.min((float)bound / bounds[2], (float)bound / bounds[3]);
      // Math.max keeps each side at least one pixel even when bound is tiny.
      int width = Math.max(1, Math.round(bounds[2] * scale));
      int height = Math.max(1, Math.round(bounds[3] * scale));
      g.m_280411_(new ResourceLocation("mineminenomi", "textures/gui/icons/" + theme.icon + ".png"), x + (size - width) / 2, y + (size - height) / 2, width, height, bounds[0], bounds[1], bounds[2], bounds[3], 256, 256);
   }

   private static final class WoodButton extends Button {
      WoodButton(int x, int y, int w, int h, Component text, Consumer<Button> click) {
         super(x, y, w, h, text, click::accept, Button.f_252438_);
      }

      protected void m_87963_(GuiGraphics g, int mx, int my, float dt) {
         TeamTheme theme = TeamWidgets.theme();
         // Face colour by state: a cleared f_93623_ wins, then m_198029_ picks accent over dark;
         // the label colour follows the same order.
         int color = !this.f_93623_ ? -9344417 : (this.m_198029_() ? theme.accent : theme.dark);
         g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, -12175574);
         g.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, color);
         g.m_280509_(this.m_252754_() + 2, this.m_252907_() + 2, this.m_252754_() + this.f_93618_ - 2, this.m_252907_() + 3, 579848959);
         g.m_280509_(this.m_252754_() + 3, this.m_252907_() + this.f_93619_ - 4, this.m_252754_() + this.f_93618_ - 3, this.m_252907_() + this.f_93619_ - 3, 571542277);
         int textColor = !this.f_93623_ ? -4213083 : (this.m_198029_() ? -14344423 : -858422);
         Font font = Minecraft.m_91087_().f_91062_;
         // The label is cut to fit 4 pixels inside each side and centred vertically, so a 22-high
         // button puts it at y + 7.
         String label = font.m_92834_(this.m_6035_().getString(), Math.max(0, this.f_93618_ - 8));
         g.m_280137_(font, label, this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
      }
   }

   private TeamWidgets() {
   }
}
