// Stand-in for CraftTale Teams' PlayersWorldData: each player's power, saved with the world.
package me.drqonic.crafttaleteams.data.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.PowerData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PlayersWorldData extends SavedData {
    public static final int STARTING_POWER = 10;
    private final Map<UUID, PowerData> power = new HashMap<>();

    public static PlayersWorldData get() {
        return ServerLifecycleHooks.getCurrentServer().m_129783_().m_8895_()
                .m_164861_(PlayersWorldData::load, PlayersWorldData::new, "crafttaleteams_players");
    }

    public PowerData getPlayerPowerData(UUID player) {
        return power.computeIfAbsent(player, id -> new PowerData(STARTING_POWER, STARTING_POWER));
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        power.forEach((id, data) -> {
            CompoundTag p = new CompoundTag();
            p.m_128362_("uuid", id);
            p.putInt("power", data.getPower());
            p.putInt("max", data.getMaxPower());
            list.add(p);
        });
        tag.m_128365_("players", list);
        return tag;
    }

    public static PlayersWorldData load(CompoundTag tag) {
        PlayersWorldData data = new PlayersWorldData();
        for (Tag t : tag.m_128437_("players", 10)) {
            CompoundTag p = (CompoundTag) t;
            data.power.put(p.m_128342_("uuid"), new PowerData(p.getInt("power"), p.getInt("max")));
        }
        return data;
    }
}
