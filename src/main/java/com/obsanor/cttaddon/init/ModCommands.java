/*
 * Adds the addon's subcommands under the ctt literal when Forge fires the command registration
 * event, then looks up finished nodes in the dispatcher tree and replaces the executor on argument
 * nodes under ctt info, under each ctt relation type literal, and under ctt join. Each replacement
 * handler is given the argument node's registered name, so it reads the value under whatever name
 * that node carries. The overrides look nodes up by path in the same dispatcher, so they must run
 * after the register call.
 */
package com.obsanor.cttaddon.init;

import com.obsanor.cttaddon.commands.DescCommand;
import com.obsanor.cttaddon.commands.HomeCommand;
import com.obsanor.cttaddon.commands.InfoCommand;
import com.obsanor.cttaddon.commands.JoinCommand;
import com.obsanor.cttaddon.commands.RelationCommand;
import com.obsanor.cttaddon.commands.SetHomeCommand;
import com.obsanor.cttaddon.commands.SetWarpCommand;
import com.obsanor.cttaddon.commands.TransferOwnershipCommand;
import com.obsanor.cttaddon.commands.UnclaimAllCommand;
import com.obsanor.cttaddon.commands.WarpCommand;
import com.obsanor.cttaddon.commands.WhoCommand;
import com.obsanor.cttaddon.util.BrigadierOverrideUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Locale;

import me.drqonic.crafttaleteams.api.teams.RelationType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the addon's {@code /ctt} subcommands (desc, sethome, home, setwarp, warp,
 * transferownership, unclaim merge, who, info, relation) and then forces the addon's handlers
 * onto the argument nodes of {@code /ctt info}, {@code /ctt relation <type>} and
 * {@code /ctt join}.
 */
@Mod.EventBusSubscriber(modid = "cttaddon")
public class ModCommands {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Brigadier merges a root literal with an existing one of the same name, so these children
        // join any ctt subcommands already in the tree rather than replacing them.
        dispatcher.register(
            Commands.m_82127_("ctt")
                .then(DescCommand.create())
                .then(SetHomeCommand.create())
                .then(HomeCommand.create())
                .then(SetWarpCommand.create())
                .then(WarpCommand.create())
                .then(TransferOwnershipCommand.create())
                .then(UnclaimAllCommand.createUnclaimMerge())
                .then(WhoCommand.create())
                .then(InfoCommand.create())
                .then(RelationCommand.create())
        );

        // Runs after register so the info and relation nodes added just above can be found by
        // path.
        forceInfoAndRelationArgumentOverrides(dispatcher);
        forceJoinArgumentOverride(dispatcher);
    }

    /**
     * Join is not among the children registered here, so its node is found by path and is only
     * touched when findArgumentChild returns an argument node.
     */
    private static void forceJoinArgumentOverride(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandNode<CommandSourceStack> joinNode = dispatcher.findNode(List.of("ctt", "join"));
        CommandNode<CommandSourceStack> joinArgNode = BrigadierOverrideUtil.findArgumentChild(joinNode);
        if (joinArgNode != null) {
            // Captured per node so the handler reads the argument by the name it was actually
            // registered with, not a fixed one.
            String argName = joinArgNode.getName();
            BrigadierOverrideUtil.forceCommand(joinArgNode, ctx -> JoinCommand.joinTeamDynamic(ctx, argName));
        }
    }

    /**
     * Looks up the argument nodes already registered under {@code /ctt info} and
     * {@code /ctt relation <type>} and forces our handlers onto them, reading the argument by
     * whatever name it was registered with.
     */
    private static void forceInfoAndRelationArgumentOverrides(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /ctt info <name>
        CommandNode<CommandSourceStack> infoNode = dispatcher.findNode(List.of("ctt", "info"));
        // Only the argument child is overridden; the bare info literal keeps whatever executor it
        // had.
        CommandNode<CommandSourceStack> infoArgNode = BrigadierOverrideUtil.findArgumentChild(infoNode);
        if (infoArgNode != null) {
            String argName = infoArgNode.getName();
            BrigadierOverrideUtil.forceCommand(infoArgNode, ctx -> InfoCommand.infoNamedTeamDynamic(ctx, argName));
        }

        // /ctt relation <type> <team>
        CommandNode<CommandSourceStack> relationNode = dispatcher.findNode(List.of("ctt", "relation"));
        // Without a relation node the whole loop is skipped, and within it a type whose literal or
        // argument child is missing is skipped on its own.
        if (relationNode != null) {
            for (RelationType type : RelationType.values()) {
                CommandNode<CommandSourceStack> typeNode = dispatcher.findNode(List.of("ctt", "relation", type.name().toLowerCase(Locale.ROOT)));
                CommandNode<CommandSourceStack> typeArgNode = BrigadierOverrideUtil.findArgumentChild(typeNode);
                if (typeArgNode != null) {
                    String argName = typeArgNode.getName();
                    // Each lambda captures its own iteration's type, so every argument node
                    // dispatches with the relation of the literal it sits under.
                    BrigadierOverrideUtil.forceCommand(typeArgNode, ctx -> RelationCommand.setRelationDynamic(ctx, type, argName));
                }
            }
        }
    }
}
