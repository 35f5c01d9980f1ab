// Stand-in for Minecraft's RecipeManager: reads every data/<ns>/recipes/*.json on the class path, checking its
// conditions first, and finds what a crafting grid makes.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, Recipe<?>> recipes = new TreeMap<>();

    public void load() {
        recipes.clear();
        try {
            // Recipes come only from data folders under file-based class path roots; Minecraft
            // reads them from the server's data packs during a resource reload.
            for (URL root : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                if (!"file".equals(root.getProtocol())) continue;
                Path data = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        Path relative = data.relativize(file);
                        if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipes")) continue;
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                        read(new ResourceLocation(relative.getName(0).toString(), path.substring(0, path.length() - 5)), file);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not list recipes", e);
        }
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    private void read(ResourceLocation id, Path file) throws IOException {
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            if (!CraftingHelper.processConditions(json, "conditions", ICondition.IContext.EMPTY)) {
                LOGGER.debug("Skipping loading recipe {} as its conditions were not met", id);
                return;
            }
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + json.get("type").getAsString() + "'");
            recipes.put(id, serializer.m_6729_(id, json));
        } catch (RuntimeException e) {
            LOGGER.error("Parsing error loading recipe {}", id, e);
        }
    }

    public Collection<Recipe<?>> getRecipes() {
        return recipes.values();
    }

    public Optional<Recipe<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** What a crafting grid holding these stacks makes, if anything. */
    public Optional<ItemStack> craft(List<ItemStack> grid) {
        // Every loaded recipe is tried in id order, whatever its type, and the result is built
        // with a null RegistryAccess.
        return recipes.values().stream().filter(r -> r.matches(grid)).findFirst().map(r -> r.m_8043_(null));
    }
}
