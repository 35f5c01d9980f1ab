/*
 * Shows a framed screen that either edits one text value or offers a two-column grid of choice
 * buttons, depending on which constructor built it. A non-null submit selects text mode: layout
 * adds an EditBox and a Save button, Enter triggers the same save, and save hands parent to
 * m_91152_ before passing the text to submit. Otherwise each Choice becomes a button running its
 * action, and both modes add a Back button that calls m_7379_.
 */
package com.obsanor.cttaddon.gui.client;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class TeamDialog extends Screen {
   private final Screen parent;
   private final String explanation;
   private final String initial;
   private final int maximum;
   /**
    * Null only in choice mode; layout and Enter handling branch on it, and save relies on input
    * existing only when it is set.
    */
   private final Consumer<String> submit;
   private final List<Choice> choices;
   private EditBox input;
   private int x;
   private int y;
   private int w;
   private int h;

   public TeamDialog(Screen parent, String title, String explanation, String initial, int maximum, Consumer<String> submit) {
      super(Component.m_237113_(title));
      this.parent = parent;
      this.explanation = explanation;
      this.initial = initial;
      this.maximum = maximum;
      this.submit = submit;
      this.choices = List.of();
   }

   public TeamDialog(Screen parent, String title, String explanation, List<Choice> choices) {
      super(Component.m_237113_(title));
      this.parent = parent;
      this.explanation = explanation;
      this.choices = choices;
      this.initial = "";
      this.maximum = 0;
      this.submit = null;
   }

   protected void m_7856_() {
      // The panel is capped at 420 by 270, kept 8 pixels from each edge and then centred: if
      // f_96543_ is 300, w is 284 and x is 8.
      this.w = Math.min(420, this.f_96543_ - 16);
      this.h = Math.min(270, this.f_96544_ - 16);
      this.x = (this.f_96543_ - this.w) / 2;
      this.y = (this.f_96544_ - this.h) / 2;
      if (this.submit != null) {
         // Rerunning this method keeps the text typed into the previous box instead of resetting
         // it to initial.
         String old = this.input == null ? this.initial : this.input.m_94155_();
         this.input = new EditBox(this.f_96547_, this.x + 18, this.y + 102, this.w - 36, 22, Component.m_237113_("Value"));
         this.input.m_94199_(this.maximum);
         this.input.m_94144_(old);
         this.m_142416_(this.input);
         this.m_264313_(this.input);
         this.m_142416_(TeamWidgets.button("Save", this.x + 18, this.y + this.h - 52, (this.w - 42) / 2, 22, b -> this.save()));
      } else {
         int row = 0;

         // Choices are laid out in two columns.
         for(Choice choice : this.choices) {
            // The fifth choice (row 4) lands in column 0 on the third line, at y + 144; with w 420
            // each column is 189 wide and the second starts at x + 213.
            int col = row % 2;
            int ry = row / 2;
            Button button = this.m_142416_(TeamWidgets.button(choice.label, this.x + 18 + col * ((this.w - 42) / 2 + 6), this.y + 92 + ry * 26, (this.w - 42) / 2, 22, b -> choice.action.run()));
            button.f_93623_ = choice.enabled;
            ++row;
         }
      }

      // Same width as Save but flush right, so with w 420 it starts at x + 213, 26 pixels below
      // Save.
      this.m_142416_(TeamWidgets.button("Back", this.x + this.w - (this.w - 42) / 2 - 18, this.y + this.h - 26, (this.w - 42) / 2, 20, b -> this.m_7379_()));
   }

   private void save() {
      if (this.input != null) {
         // The parent is handed to m_91152_ before submit runs, so anything the callback does
         // comes after that switch.
         this.f_96541_.m_91152_(this.parent);
         this.submit.accept(this.input.m_94155_());
      }
   }

   public boolean m_7933_(int key, int scan, int modifiers) {
      // 257 = Enter, 335 = keypad Enter
      if (this.submit != null && (key == 257 || key == 335)) {
         this.save();
         return true;
      } else {
         return super.m_7933_(key, scan, modifiers);
      }
   }

   public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
      this.m_280273_(g);
      TeamWidgets.frame(g, this.x, this.y, this.w, this.h, TeamWidgets.theme());
      g.m_280509_(this.x + 3, this.y + 3, this.x + this.w - 3, this.y + 35, TeamWidgets.theme().dark);
      g.m_280056_(this.f_96547_, this.f_96547_.m_92834_(this.f_96539_.getString(), this.w - 32), this.x + 16, this.y + 15, -858422, false);
      int ly = this.y + 49;

      // Wrapped at w - 36 and drawn 11 pixels apart: lines at y + 49, 60 and 71 leave ly at y +
      // 82, past y + 79, so at most three show above the input at y + 102.
      for(FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237113_(this.explanation), this.w - 36)) {
         g.m_280649_(this.f_96547_, line, this.x + 18, ly, TeamWidgets.INK, false);
         ly += 11;
         if (ly > this.y + 79) {
            break;
         }
      }

      super.m_88315_(g, mx, my, dt);
   }

   public void m_7379_() {
      this.f_96541_.m_91152_(this.parent);
   }

   public boolean m_7043_() {
      return false;
   }

   public static record Choice(String label, boolean enabled, Runnable action) {
   }
}
