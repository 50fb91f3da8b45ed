// Stand-in for Minecraft's Items: the items the mod names and the stand-in data pack uses, each registered under
// its field's name in lower case; see stubs/README.md.
package net.minecraft.world.item;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = item(64);
    public static final Item CRAFTING_TABLE = new BlockItem(Blocks.CRAFTING_TABLE, new Item.Properties());
    public static final Item OAK_LOG = new BlockItem(Blocks.OAK_LOG, new Item.Properties());
    public static final Item BIRCH_LOG = new BlockItem(Blocks.BIRCH_LOG, new Item.Properties());
    public static final Item OAK_PLANKS = new BlockItem(Blocks.OAK_PLANKS, new Item.Properties());
    public static final Item BIRCH_PLANKS = new BlockItem(Blocks.BIRCH_PLANKS, new Item.Properties());
    public static final Item CHEST = new BlockItem(Blocks.CHEST, new Item.Properties());
    public static final Item WHITE_WOOL = new BlockItem(Blocks.WHITE_WOOL, new Item.Properties());
    public static final Item WHITE_BED = new BlockItem(Blocks.WHITE_BED, new Item.Properties().stacksTo(1));
    public static final Item TORCH = new BlockItem(Blocks.TORCH, new Item.Properties());
    public static final Item CAKE = new BlockItem(Blocks.CAKE, new Item.Properties().stacksTo(1));
    public static final Item IRON_BLOCK = new BlockItem(Blocks.IRON_BLOCK, new Item.Properties());
    public static final Item BUCKET = item(16);
    public static final Item MILK_BUCKET = new Item(new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    /**
     * COMMAND_BLOCK stacks to 1 here, while in Minecraft it stacks to 64.
     */
    public static final Item WOODEN_PICKAXE = item(1), COMMAND_BLOCK = item(1), DEBUG_STICK = item(1), KNOWLEDGE_BOOK = item(1);
    public static final Item POTION = item(1), TOTEM_OF_UNDYING = item(1);
    public static final Item EGG = item(16), ENDER_PEARL = item(16);
    /**
     * STONE, DIRT, SAND and the like are plain items here, not BlockItems as in Minecraft, so
     * their description ids start with item. rather than block.
     */
    public static final Item STICK = item(64), SUGAR = item(64), AMETHYST_SHARD = item(64), ANDESITE = item(64), APPLE = item(64);
    public static final Item ARMADILLO_SCUTE = item(64), BAMBOO = item(64), BARRIER = item(64), BASALT = item(64), BEDROCK = item(64);
    public static final Item BEEF = item(64), BEETROOT = item(64), BLACKSTONE = item(64), BLAZE_ROD = item(64), BONE = item(64);
    public static final Item BONE_MEAL = item(64), BREEZE_ROD = item(64), BROWN_MUSHROOM = item(64), CACTUS = item(64), CALCITE = item(64);
    public static final Item CARROT = item(64), CHAIN_COMMAND_BLOCK = item(64), CHARCOAL = item(64), CHICKEN = item(64);
    public static final Item CHORUS_FRUIT = item(64), CLAY = item(64), COAL = item(64), COARSE_DIRT = item(64), COBBLED_DEEPSLATE = item(64);
    public static final Item COBBLESTONE = item(64), COCOA_BEANS = item(64), COD = item(64), COPPER_INGOT = item(64);
    public static final Item CRIMSON_FUNGUS = item(64), CRYING_OBSIDIAN = item(64), DEEPSLATE = item(64), DIAMOND = item(64);
    public static final Item DIORITE = item(64), DIRT = item(64), DISC_FRAGMENT_5 = item(64), DRAGON_BREATH = item(64);
    public static final Item DRIPSTONE_BLOCK = item(64), ECHO_SHARD = item(64), EMERALD = item(64), END_STONE = item(64);
    public static final Item FEATHER = item(64), FLINT = item(64), GHAST_TEAR = item(64), GLOW_BERRIES = item(64), GLOW_INK_SAC = item(64);
    public static final Item GOLD_INGOT = item(64), GRANITE = item(64), GRAVEL = item(64), GUNPOWDER = item(64), HEART_OF_THE_SEA = item(64);
    public static final Item HEAVY_CORE = item(64), INK_SAC = item(64), IRON_INGOT = item(64), JIGSAW = item(64), KELP = item(64);
    public static final Item LAPIS_LAZULI = item(64), LEATHER = item(64), LILY_PAD = item(64), MAGMA_CREAM = item(64);
    public static final Item MELON = item(64), MELON_SLICE = item(64), MUD = item(64), MUTTON = item(64), NAUTILUS_SHELL = item(64);
    public static final Item NETHERITE_INGOT = item(64), NETHERITE_SCRAP = item(64), NETHERRACK = item(64), NETHER_STAR = item(64);
    public static final Item NETHER_WART = item(64), OBSIDIAN = item(64), OMINOUS_TRIAL_KEY = item(64), PHANTOM_MEMBRANE = item(64);
    public static final Item PORKCHOP = item(64), POTATO = item(64), PRISMARINE_CRYSTALS = item(64), PRISMARINE_SHARD = item(64);
    public static final Item PUFFERFISH = item(64), PUMPKIN = item(64), QUARTZ = item(64), RABBIT = item(64), RABBIT_FOOT = item(64);
    public static final Item RABBIT_HIDE = item(64), RAW_COPPER = item(64), RAW_GOLD = item(64), RAW_IRON = item(64);
    public static final Item REDSTONE = item(64), RED_MUSHROOM = item(64), RED_SAND = item(64), REPEATING_COMMAND_BLOCK = item(64);
    public static final Item ROOTED_DIRT = item(64), ROTTEN_FLESH = item(64), SALMON = item(64), SAND = item(64), SEAGRASS = item(64);
    public static final Item SHULKER_SHELL = item(64), SLIME_BALL = item(64), SPIDER_EYE = item(64), STONE = item(64);
    public static final Item STRING = item(64), STRUCTURE_BLOCK = item(64), STRUCTURE_VOID = item(64), SUGAR_CANE = item(64);
    public static final Item SWEET_BERRIES = item(64), TRIAL_KEY = item(64), TROPICAL_FISH = item(64), TUFF = item(64);
    public static final Item TURTLE_SCUTE = item(64), VINE = item(64), WARPED_FUNGUS = item(64), WHEAT = item(64);

    static {
        try {
            for (Field field : Items.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Item.class) {
                    Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(field.getName().toLowerCase(Locale.ROOT)), (Item) field.get(null));
                }
            }
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private Items() {
    }

    private static Item item(int maxStackSize) {
        return new Item(new Item.Properties().stacksTo(maxStackSize));
    }
}
