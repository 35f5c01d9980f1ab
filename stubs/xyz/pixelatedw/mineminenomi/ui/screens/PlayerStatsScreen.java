// Stand-in for Mine Mine no Mi's PlayerStatsScreen: a plain screen titled "Player Stats".
package xyz.pixelatedw.mineminenomi.ui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PlayerStatsScreen extends Screen {
    public PlayerStatsScreen() {
        super(Component.m_237113_("Player Stats"));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        m_280273_(g);
        g.m_280137_(f_96547_, f_96539_.getString(), f_96543_ / 2, 20, 0xFFFFFFFF);
        super.m_88315_(g, mx, my, dt);
    }
}
