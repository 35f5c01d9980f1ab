// The example: boots the stand-in game with the mod loaded as Forge would, starts a server on a world folder
// (default run/world) and plays the host, one action per line of standard input (see README.md).
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.crafttale.elo.combatlog.CombatTagTracker;

import me.drqonic.crafttaleteams.api.PowerData;
import me.drqonic.crafttaleteams.data.world.PlayersWorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;

/**
 * Each input line is handled by run against whichever server instance the field currently holds,
 * so a restart in the middle of the input takes effect for every line after it.
 */
public class Example {
    /**
     * The folder is kept so that restart can start a new server on the same world, which picks up
     * whatever the previous instance saved.
     */
    private final Path world;
    /**
     * start() replaces this field, so a "restart" line swaps the instance that every later line
     * uses.
     */
    private MinecraftServer server;

    Example(Path world) {
        this.world = world;
        start();
    }

    public static void main(String[] args) throws Exception {
        // With no argument the world folder is run/world. The server is already running when the
        // constructor returns, so the first input line can use it.
        Example example = new Example(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Surrounding whitespace is removed before the checks, so blank lines and lines
            // starting with # (even indented ones) are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                example.run(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            // The channel is pumped after every line, including failed ones, so packets queued by
            // the action are handled before the next line is read.
            SimpleChannel.pump();
        }
        example.server.stop();
    }

    private void start() {
        server = new MinecraftServer(world);
        server.start();
        System.out.println("Server started on " + world);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        // Unknown or logged-out names raise IllegalArgumentException, which main reports and then
        // moves past.
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private IEntityStats stats(String name) {
        // If the player has no stats capability, orElseThrow raises NoSuchElementException, which
        // is also a RuntimeException.
        return EntityStatsCapability.get(player(name)).orElseThrow();
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    void run(String line) throws InterruptedException {
        // The line is split on single spaces, so two spaces in a row produce an empty word. rest
        // is everything after the first word, stripped. For example, "Ann /ctt create "Blue Sea""
        // gives w[0]="Ann" and rest="/ctt create "Blue Sea"", so quoting survives for the command
        // parser.
        String[] w = line.split(" ");
        String rest = line.substring(w[0].length()).strip();
        Minecraft window = Minecraft.m_91087_();
        switch (w[0]) {
            case "login" -> System.out.println(server.login(w[1]).getName() + " joined");
            case "logout" -> {
                server.logout(player(w[1]));
                System.out.println(w[1] + " left");
            }
            case "console" -> server.m_129892_().m_230957_(server.createCommandSourceStack(), rest);
            case "goto" -> {
                ServerPlayer p = player(w[1]);
                // A sixth word names the dimension, as in "goto Ann 0 64 0 minecraft:the_nether".
                // Without it the player stays in their current level.
                ServerLevel level = w.length > 5 ? server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(w[5]))) : p.m_284548_();
                if (level == null) throw new IllegalArgumentException("unknown dimension " + w[5]);
                // The player's current yaw and pitch are passed back in, so only the position
                // changes.
                p.moveTo(level, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.m_146908_(), p.m_146909_());
                System.out.println(p.getName() + " is at " + w[2] + " " + w[3] + " " + w[4] + " in " + level.m_46472_().m_135782_());
            }
            case "tick" -> {
                // n defaults to 1. Each iteration sets a deadline 50 ms ahead, ticks the server
                // and then the window, and sleeps whatever time is left. A tick that took 20 ms
                // sleeps 30 ms, and one that overran sleeps 0.
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    long next = System.nanoTime() + 50_000_000L;
                    server.tick();
                    window.tick();
                    Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
                }
            }
            case "belly" -> {
                stats(w[1]).setBelly(Long.parseLong(w[2]));
                // The Belly is read back after setting it, so the printout shows what the stats
                // actually hold.
                System.out.println(w[1] + " has " + stats(w[1]).getBelly() + " Belly");
            }
            case "faction" -> stats(w[1]).setFaction(w[2]);
            // Only the exact word "on" turns combat on. Any other word turns it off.
            case "combat" -> stats(w[1]).setInCombat(w[2].equals("on"));
            case "elo" -> {
                // The "crafttaleelo" mod is marked as loaded before the tag is set, so code that
                // checks for that mod sees it as present.
                ModList.get().setLoaded("crafttaleelo", true);
                CombatTagTracker.setTagged(player(w[1]).m_20148_(), w[2].equals("on"));
            }
            case "power" -> {
                PowerData power = PlayersWorldData.get().getPlayerPowerData(player(w[1]).m_20148_());
                // The arguments are current power then maximum, as in "power Ann 5 20". The
                // maximum is set before the power.
                power.setMaxPower(Integer.parseInt(w[3]));
                power.setPower(Integer.parseInt(w[2]));
                System.out.println(w[1] + " has power " + power.getPower() + "/" + power.getMaxPower());
            }
            case "hurt" -> {
                ServerPlayer p = player(w[1]);
                // With fewer than five words the source is generic and has no entity. With third
                // word "ability" it is an AbilityDamageSource from the player named in w[4]. With
                // any other third word it is a projectile source carrying a new NuProjectileEntity
                // owned by that player, for example "hurt Ann 4 arrow Bob".
                DamageSource source = w.length < 5 ? new DamageSource("generic", null, null)
                        : w[3].equals("ability") ? new AbilityDamageSource(player(w[4])) : new DamageSource("projectile", new NuProjectileEntity(player(w[4])), player(w[4]));
                // hurt returns false when the damage is not applied, and that case prints "took no
                // damage" instead of the health.
                boolean hurt = p.hurt(source, Float.parseFloat(w[2]));
                System.out.println(p.getName() + (hurt ? " took " + w[2] + " damage, health " + p.getHealth() : " took no damage"));
            }
            case "ability" -> {
                // post returns true when a listener cancels the event, and that is reported as a
                // refusal.
                boolean refused = MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(player(w[1])));
                System.out.println(w[1] + (refused ? "'s ability was refused" : " used an ability"));
            }
            case "eat" -> {
                ServerPlayer p = player(w[1]);
                // The item is applied with a fresh one-item stack in the player's level. The team
                // power is then read back to show any change.
                item(w[2]).m_5922_(new ItemStack(item(w[2]), 1), p.m_9236_(), p);
                PowerData power = PlayersWorldData.get().getPlayerPowerData(p.m_20148_());
                System.out.println(p.getName() + " ate " + w[2] + ", power " + power.getPower() + "/" + power.getMaxPower());
            }
            case "craft" -> {
                List<ItemStack> grid = new ArrayList<>();
                for (String token : Arrays.copyOfRange(w, 1, w.length)) {
                    // A token "xN" repeats the previous item N-1 more times, making N in total.
                    // "craft minecraft:cookie mineminenomi:golden_box x4" gives one cookie and
                    // four boxes, five stacks in all. An "x" token as the first word reads from an
                    // empty grid and throws IndexOutOfBoundsException.
                    int times = token.matches("x\\d+") ? Integer.parseInt(token.substring(1)) - 1 : 1;
                    Item item = token.matches("x\\d+") ? grid.get(grid.size() - 1).m_41720_() : item(token);
                    for (int i = 0; i < times; i++) grid.add(new ItemStack(item, 1));
                }
                // An empty Optional, meaning no recipe matched, prints "nothing".
                System.out.println("crafting makes " + server.getRecipeManager().craft(grid).map(ItemStack::toString).orElse("nothing"));
            }
            case "tab" -> System.out.println("Food & Drinks: " + CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256839_));
            case "reload" -> {
                server.reload();
                System.out.println("Reloaded");
            }
            case "restart" -> {
                // The old server is stopped before a new one starts on the same folder, so saved
                // data is reloaded.
                server.stop();
                start();
            }
            case "client" -> {
                // The window is attached to the named player's connection and then shows the stats
                // screen, from which "click" can reach other screens.
                window.connect(new ClientPacketListener(player(w[1])));
                window.m_91152_(new PlayerStatsScreen());
                System.out.println("The window plays as " + w[1]);
            }
            // The whole remainder is the label, so labels with spaces such as "click CraftTale
            // Teams" work.
            case "click" -> System.out.println(window.click(rest));
            case "type" -> System.out.println(window.type(rest));
            case "key" -> System.out.println(window.key(Integer.parseInt(w[1])));
            case "scroll" -> System.out.println(window.scroll(Double.parseDouble(w[1])));
            case "screen" -> System.out.println(window.describe());
            case "shot" -> {
                window.shot(Path.of(w[1]));
                System.out.println("Saved " + w[1]);
            }
            default -> {
                // Any other line must be "<player> /<command>". The command text in rest is run
                // with that player's command source, and the player must be online.
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                server.m_129892_().m_230957_(player(w[0]).m_20203_(), rest);
            }
        }
    }
}
