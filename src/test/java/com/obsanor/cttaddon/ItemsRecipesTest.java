/*
 * Checks the two cookie items. It covers what eating each does to a player's PowerData, how the
 * power cookie recipe is rebuilt from config values on reload, switching the super cookie recipe
 * off, whether the recipe sent to a client connection matches the server's, and whether both items
 * appear in the food creative tab.
 */
package com.obsanor.cttaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.obsanor.cttaddon.init.ModItems;

import me.drqonic.crafttaleteams.api.PowerData;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsRecipesTest {
    /**
     * The recipe id used to look the power cookie recipe up directly in the recipe manager.
     */
    private static final ResourceLocation POWER_COOKIE = new ResourceLocation("cttaddon", "power_cookie");
    private Host host;

    @BeforeEach
    void boot() {
        host = new Host();
    }

    @AfterEach
    void stop() {
        host.close();
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /** What a grid of these items makes: "id" or "id xN" for N of them. */
    private String craft(String... items) {
        List<ItemStack> grid = new ArrayList<>();
        for (String entry : items) {
            // Each entry is split on " x", so "mineminenomi:golden_box x4" adds four one-item
            // stacks and a bare id adds one.
            String[] parts = entry.split(" x");
            for (int i = 0; i < (parts.length > 1 ? Integer.parseInt(parts[1]) : 1); i++) grid.add(new ItemStack(item(parts[0]), 1));
        }
        return host.server.getRecipeManager().craft(grid).map(ItemStack::toString).orElse("nothing");
    }

    @Test
    void cookiesRestorePowerAndRaiseTheMaximum() {
        ServerPlayer ann = host.login("Ann");
        PowerData power = PlayersWorldData.get().getPlayerPowerData(ann.m_20148_());
        power.setPower(5);
        ItemStack cookies = new ItemStack(ModItems.POWER_COOKIE.get(), 2);
        ModItems.POWER_COOKIE.get().m_5922_(cookies, ann.m_9236_(), ann);
        // Starting at 5 of 10 power, eating from a stack of two gives power 7 with the maximum
        // still 10, and leaves one cookie. One cookie is worth 2 power.
        assertEquals(List.of(7, 10, 1), List.of(power.getPower(), power.getMaxPower(), cookies.m_41613_()));
        ItemStack superCookie = new ItemStack(ModItems.SUPER_POWER_COOKIE.get(), 1);
        assertTrue(superCookie.m_41720_().m_5812_(superCookie));
        superCookie.m_41720_().m_5922_(superCookie, ann.m_9236_(), ann);
        // The super cookie raises the maximum from 10 to 12 and leaves power at 7.
        assertEquals(List.of(7, 12), List.of(power.getPower(), power.getMaxPower()));
    }

    @Test
    void powerCookieRecipeFollowsTheConfig() {
        // By default the recipe is one cookie plus four golden boxes. Three boxes craft nothing.
        assertEquals("1 cttaddon:power_cookie", craft("minecraft:cookie", "mineminenomi:golden_box x4"));
        assertEquals("nothing", craft("minecraft:cookie", "mineminenomi:golden_box x3"));
        host.config("powerCookieCostCount", "2");
        assertEquals("1 cttaddon:power_cookie", craft("minecraft:cookie", "mineminenomi:golden_box x2"));
        host.config("powerCookieCostItem", "\"mineminenomi:no_such_box\"");
        // With a cost item that does not exist, the recipe needs only the cookie.
        assertEquals("1 cttaddon:power_cookie", craft("minecraft:cookie"));
        host.config("powerCookieBaseCount", "0");
        // With base count 0 on top of the unknown cost item, the ingredient list prints as "[[]]".
        assertEquals("[[]]", host.server.getRecipeManager().byKey(POWER_COOKIE).orElseThrow().m_7527_().toString());
        host.config("powerCookieCostItem", "\"mineminenomi:golden_box\"");
        host.config("powerCookieCostCount", "9");
        host.config("powerCookieBaseCount", "1");
        // A cost of 9 plus a base of 1 gives 10 ingredients.
        assertEquals(10, host.server.getRecipeManager().byKey(POWER_COOKIE).orElseThrow().m_7527_().size());
        host.config("powerCookieCraftable", "false");
        // Turning crafting off removes the recipe completely rather than leaving one that cannot
        // match.
        assertTrue(host.server.getRecipeManager().byKey(POWER_COOKIE).isEmpty());
    }

    @Test
    void superPowerCookieCraftsOnlyWhileEnabled() {
        assertEquals("1 cttaddon:super_power_cookie", craft("cttaddon:power_cookie x4"));
        host.config("superPowerCookieCraftable", "false");
        assertEquals("nothing", craft("cttaddon:power_cookie x4"));
    }

    @Test
    void clientReceivesTheSameRecipe() {
        host.config("powerCookieCostCount", "3");
        ClientPacketListener connection = new ClientPacketListener(host.login("Ann"));
        Recipe<?> server = host.server.getRecipeManager().byKey(POWER_COOKIE).orElseThrow();
        Recipe<?> client = connection.recipes.get(POWER_COOKIE);
        assertEquals(server.m_7527_(), client.m_7527_());
        // A cost of 3 plus the cookie gives 4 ingredients, which shows the client got the reloaded
        // recipe rather than the default one.
        assertEquals(4, client.m_7527_().size());
        // The results are compared through toString. Both sides are called with null.
        assertEquals(server.m_8043_(null).toString(), client.m_8043_(null).toString());
        assertEquals(server.getClass(), client.getClass());
    }

    @Test
    void bothCookiesAreInTheFoodTab() {
        List<Item> tab = CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256839_).stream().map(ItemStack::m_41720_).toList();
        assertTrue(tab.containsAll(List.of(ModItems.POWER_COOKIE.get(), ModItems.SUPER_POWER_COOKIE.get())));
    }
}
