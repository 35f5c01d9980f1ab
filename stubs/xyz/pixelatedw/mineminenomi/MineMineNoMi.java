// Stand-in for the Mine Mine no Mi mod's main class: registers the one item the project names, the golden box.
package xyz.pixelatedw.mineminenomi;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("mineminenomi")
public class MineMineNoMi {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mineminenomi");

    static {
        ITEMS.register("golden_box", () -> new Item(new Item.Properties()));
    }

    public MineMineNoMi(FMLJavaModLoadingContext context) {
        ITEMS.register(context.getModEventBus());
    }
}
