/*
 * Hooks the two cookie crafting conditions into Forge's recipe condition system, with one
 * serializer for each condition, each tied to that condition's own ID. Neither condition carries
 * any data. Writing adds nothing, and reading ignores the JSON and builds a fresh condition, so
 * whether a recipe loads depends only on the condition's test against the config at load time.
 */
package com.obsanor.cttaddon.conditions;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * Registers this addon's custom crafting conditions with Forge so that recipe
 * JSON files can reference them.
 */
public class ConditionSerializers {

    public static void register() {
        CraftingHelper.register(new IConditionSerializer<PowerCookieEnabledCondition>() {
            @Override
            public void write(JsonObject json, PowerCookieEnabledCondition value) {
                // No fields to serialize
            }

            @Override
            public PowerCookieEnabledCondition read(JsonObject json) {
                // The JSON is never consulted, so any extra fields a recipe puts beside the
                // condition type are ignored.
                return new PowerCookieEnabledCondition();
            }

            @Override
            public ResourceLocation getID() {
                // Returning the condition's own ID keeps the serializer key and the condition's
                // getID equal, so the type named in a recipe and the condition Forge builds for it
                // match.
                return PowerCookieEnabledCondition.ID;
            }
        });

        CraftingHelper.register(new IConditionSerializer<SuperPowerCookieEnabledCondition>() {
            @Override
            public void write(JsonObject json, SuperPowerCookieEnabledCondition value) {
                // No fields to serialize
            }

            @Override
            public SuperPowerCookieEnabledCondition read(JsonObject json) {
                return new SuperPowerCookieEnabledCondition();
            }

            @Override
            public ResourceLocation getID() {
                return SuperPowerCookieEnabledCondition.ID;
            }
        });
    }
}
