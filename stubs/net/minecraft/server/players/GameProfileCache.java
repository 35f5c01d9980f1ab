// Stand-in for Minecraft's GameProfileCache: every player who joined, kept in usercache.txt.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) for (String line : Files.readAllLines(file)) {
                String[] parts = line.split(" ", 2);
                if (parts.length == 2) add(new GameProfile(UUID.fromString(parts[0]), parts[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    /** get(String name) */
    public Optional<GameProfile> m_10996_(String name) {
        // Only the in-memory map is searched here; Minecraft's cache, when a name is missing,
        // looks it up through the profile repository.
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public void save() {
        StringBuilder out = new StringBuilder();
        byName.values().forEach(p -> out.append(p.getId()).append(' ').append(p.getName()).append('\n'));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
