/*
 * Declares the addon's Forge config in crafting, economy, power and claims sections and exposes
 * typed getters over it. The static block builds the spec and the single shared instance in one
 * pass, with the builder running the constructor, so SPEC and INSTANCE describe the same values.
 * The six crafting getters catch IllegalStateException and return hard-coded defaults, because
 * recipe conditions read them before the config is loaded. Every other getter lets that exception
 * through, so those getters must only be called once the config is loaded.
 */
package com.obsanor.cttaddon.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class AddonConfig {
    public static final ForgeConfigSpec SPEC;
    public static final AddonConfig INSTANCE;

    static {
        // configure runs the constructor with a fresh builder, then builds the spec from what the
        // constructor defined, and the pair carries both back.
        Pair<AddonConfig, ForgeConfigSpec> pair =
                new ForgeConfigSpec.Builder().configure(AddonConfig::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * Craft toggles, read by the recipe conditions through the fallback getters below.
     */
    private final ForgeConfigSpec.BooleanValue powerCookieCraftable;
    private final ForgeConfigSpec.BooleanValue superPowerCookieCraftable;

    /**
     * Ingredients of the shapeless Power Cookie recipe. Item ids are plain strings and are not
     * checked here, and each count is kept in 0 to 9. With the defaults the recipe takes 1 cookie
     * plus 4 golden boxes, which is 5 of the 9 grid slots.
     */
    private final ForgeConfigSpec.ConfigValue<String> powerCookieBaseItem;
    private final ForgeConfigSpec.IntValue powerCookieBaseCount;
    private final ForgeConfigSpec.ConfigValue<String> powerCookieCostItem;
    private final ForgeConfigSpec.IntValue powerCookieCostCount;

    /**
     * The two costs are in Belly and the warmup is in ticks, so the default of 100 is 5 seconds.
     */
    private final ForgeConfigSpec.IntValue setHomeCost;
    private final ForgeConfigSpec.IntValue warpUseCost;
    private final ForgeConfigSpec.IntValue travelWarmupTicks;

    /**
     * How much power is restored and granted by each of the cookies.
     */
    private final ForgeConfigSpec.IntValue powerCookieRestoreAmount;
    private final ForgeConfigSpec.IntValue superPowerCookieMaxPowerAmount;

    /**
     * How much of a team's power budget a single warp reserves, the same way
     * one claimed chunk does.
     */
    private final ForgeConfigSpec.IntValue setWarpPowerCost;

    private final ForgeConfigSpec.BooleanValue blockMmnmAbilitiesInClaims;

    public AddonConfig(ForgeConfigSpec.Builder builder) {
        // Every push is matched by a pop before the next section, so keys land under crafting,
        // economy, power and claims; an unbalanced push would nest the later sections.
        builder.push("crafting");

        powerCookieCraftable = builder
                .comment("Whether Power Cookies can be crafted at all.",
                        "Default: true")
                .define("powerCookieCraftable", true);

        superPowerCookieCraftable = builder
                .comment("Whether Super Power Cookies can be crafted at all.",
                        "Default: true")
                .define("superPowerCookieCraftable", true);

        powerCookieBaseItem = builder
                .comment("The 'base' ingredient for a Power Cookie, as an item id.",
                        "Default: minecraft:cookie")
                .define("powerCookieBaseItem", "minecraft:cookie");

        powerCookieBaseCount = builder
                .comment("How many of the base item a Power Cookie costs.",
                        "Default: 1")
                .defineInRange("powerCookieBaseCount", 1, 0, 9);

        powerCookieCostItem = builder
                .comment("The 'cost' ingredient for a Power Cookie, as an item id.",
                        "Default: mineminenomi:golden_box")
                .define("powerCookieCostItem", "mineminenomi:golden_box");

        // Only each count is range-checked here; nothing in this class enforces the limit of 9 on
        // base plus cost.
        powerCookieCostCount = builder
                .comment("How many of the cost item a Power Cookie costs.",
                        "The recipe is SHAPELESS, so the items can sit anywhere in the grid in any",
                        "arrangement. Base + cost must total 9 or fewer or it cannot be crafted at",
                        "all -- a warning is logged if you exceed that.",
                        "Changing this needs a /reload (or restart) to take effect.",
                        "Default: 4")
                .defineInRange("powerCookieCostCount", 4, 0, 9);

        builder.pop();

        builder.push("economy");

        // The lower bound of 0 lets a server make sethome free, and the upper bound of
        // Integer.MAX_VALUE accepts any non-negative int.
        setHomeCost = builder
                .comment("How much Belly it costs a player to run /ctt sethome.",
                        "Default: 1000")
                .defineInRange("setHomeCost", 1000, 0, Integer.MAX_VALUE);

        warpUseCost = builder
                .comment("How much Belly it costs a player to run /ctt warp.",
                        "Default: 1000")
                .defineInRange("warpUseCost", 1000, 0, Integer.MAX_VALUE);

        travelWarmupTicks = builder
                .comment("How many ticks a player must stand still before /ctt home or /ctt warp teleports.",
                        "20 ticks are one second.",
                        "Default: 100")
                .defineInRange("travelWarmupTicks", 100, 0, Integer.MAX_VALUE);

        builder.pop();

        builder.push("power");

        powerCookieRestoreAmount = builder
                .comment("How much current power a Power Cookie restores when eaten.",
                        "Default: 2")
                .defineInRange("powerCookieRestoreAmount", 2, 0, Integer.MAX_VALUE);

        superPowerCookieMaxPowerAmount = builder
                .comment("How much max power a Super Power Cookie grants when eaten.",
                        "Default: 2")
                .defineInRange("superPowerCookieMaxPowerAmount", 2, 0, Integer.MAX_VALUE);

        setWarpPowerCost = builder
                .comment("How much of a team's power budget setting a warp reserves, the same way one claimed chunk does.",
                        "Default: 2")
                .defineInRange("setWarpPowerCost", 2, 0, Integer.MAX_VALUE);

        builder.pop();

        builder.push("claims");

        blockMmnmAbilitiesInClaims = builder
                .comment("Whether Mine Mine no Mi abilities are blocked inside team claims, both their use and",
                        "their damage to anything standing in a claim.",
                        "Default: true")
                .define("blockMmnmAbilitiesInClaims", true);

        builder.pop();
    }



    /**
     * The recipe conditions ask these while the first recipe load runs, before the server config is
     * loaded, so they fall back to their defaults like the crafting getters below.
     */
    public boolean isPowerCookieCraftable() {
        try {
            return powerCookieCraftable.get();
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /**
     * Same fallback as isPowerCookieCraftable; true matches the define default, so both cookies
     * stay craftable during the first recipe load.
     */
    public boolean isSuperPowerCookieCraftable() {
        try {
            return superPowerCookieCraftable.get();
        } catch (IllegalStateException e) {
            return true;
        }
    }



    /**
     * Each fallback here repeats the default given to define or defineInRange in the constructor.
     * Changing a default in one place but not the other makes early reads disagree with the loaded
     * config.
     */
    public String getPowerCookieBaseItem() {
        try {
            return powerCookieBaseItem.get();
        } catch (IllegalStateException e) {
            return "minecraft:cookie";
        }
    }

    public int getPowerCookieBaseCount() {
        try {
            return powerCookieBaseCount.get();
        } catch (IllegalStateException e) {
            return 1;
        }
    }

    public String getPowerCookieCostItem() {
        try {
            return powerCookieCostItem.get();
        } catch (IllegalStateException e) {
            return "mineminenomi:golden_box";
        }
    }

    /**
     * A fallback of 4 plus the base fallback of 1 gives the same 5-item recipe as the loaded
     * defaults.
     */
    public int getPowerCookieCostCount() {
        try {
            return powerCookieCostCount.get();
        } catch (IllegalStateException e) {
            return 4;
        }
    }



    /**
     * From here on the getters have no fallback. Called before the config is loaded, they throw
     * the IllegalStateException that the crafting getters catch.
     */
    public int getSetHomeCost() {
        return this.setHomeCost.get();
    }

    public int getWarpUseCost() {
        return this.warpUseCost.get();
    }

    /**
     * The result is in ticks: at 20 ticks a second, a value of 60 means 3 seconds of standing
     * still.
     */
    public int getTravelWarmupTicks() {
        return travelWarmupTicks.get();
    }



    public int getPowerCookieRestoreAmount() {
        return powerCookieRestoreAmount.get();
    }

    public int getSuperPowerCookieMaxPowerAmount() {
        return superPowerCookieMaxPowerAmount.get();
    }

    /**
     * The value is bounded at 0 and above, so a warp can reserve nothing but can never free
     * budget.
     */
    public int getSetWarpPowerCost() {
        return setWarpPowerCost.get();
    }

    public boolean blocksMmnmAbilitiesInClaims() {
        return blockMmnmAbilitiesInClaims.get();
    }
}
