/*
 * Gathers the backend's shared constants: ability indices and names, bonus type codes with their
 * display names, movement and damage type values, dice and label colours, feat group labels, and
 * element and dragon lists. Most values are compile-time constants. Arrays and maps are exposed
 * either as @JvmField fields or through getter functions that hand back the single private
 * instance. Several integer codes are positions in a matching array, so the two must be kept in
 * the same order. The two colour lookups stand apart from the rest and read only a damage type
 * string plus, for dice, the extraCritDice flag.
 */
package com.belsatro.pathbuilder2e.backend

import com.belsatro.pathbuilder2e.backend.data.dice.Dice
import java.util.Locale

/**
 * A Kotlin object, so there is one instance, created on first access. Its non-const vals are set
 * up in declaration order during that creation.
 */
object BackendConstants {

    const val BACKEND_VERSION = 5

    const val ENGINE_VERSION = 121

    const val DEFAULT_BACKGROUND = "BACKGROUND_Scout"

    // Abilities
    const val ABILITY_STRENGTH = 0
    const val ABILITY_DEXTERITY = 1
    const val ABILITY_CONSTITUTION = 2
    const val ABILITY_INTELLIGENCE = 3
    const val ABILITY_WISDOM = 4
    const val ABILITY_CHARISMA = 5
    /**
     * The codes 0 to 5 are positions in ARRAY_ABILITIES and ARRAY_ABILITIES_SHORT. NO_KEY_ABILITY
     * is -1 and lies outside both arrays, so it has to be tested for before it is used as an
     * index.
     */
    const val NO_KEY_ABILITY = -1

    /**
     * Position i holds the name for ability code i. For example, ABILITY_WISDOM = 4 gives
     * "Wisdom".
     */
    @JvmField
    val ARRAY_ABILITIES = arrayOf("Strength", "Dexterity", "Constitution", "Intelligence",
        "Wisdom", "Charisma")

    /**
     * Uses the same order as ARRAY_ABILITIES. For example, ABILITY_CHARISMA = 5 gives "Cha".
     */
    @JvmField
    val ARRAY_ABILITIES_SHORT = arrayOf("Str", "Dex", "Con", "Int", "Wis", "Cha")

    const val TAG = "Pathbuilder 2e Backend"

    // Movement types
    const val MOVEMENT_TYPE_DEFAULT = 0
    const val MOVEMENT_TYPE_BURROW = 1
    const val MOVEMENT_TYPE_CLIMB = 2
    const val MOVEMENT_TYPE_FLY = 3
    const val MOVEMENT_TYPE_SWIM = 4
    const val MOVEMENT_TYPE_ALL = 5

    // Bonus types
    const val BONUS_TYPE_ITEM = 0
    const val BONUS_TYPE_STATUS = 1
    const val BONUS_TYPE_CIRCUMSTANCE = 2
    const val BONUS_TYPE_UNTYPED = 3
    const val BONUS_TYPE_RACIAL = 4
    const val BONUS_TYPE_POTENCY = 5
    /**
     * Each name sits in ARRAY_BONUS_TYPES at the index of its numeric code. For example,
     * BONUS_TYPE_POTENCY = 5 gives "Potency Bonus". Reordering either the codes or that array
     * breaks the pairing.
     */
    const val BONUS_TYPE_NAME_ITEM = "Item Bonus"
    const val BONUS_TYPE_NAME_STATUS = "Status Bonus"
    const val BONUS_TYPE_NAME_CIRCUMSTANCE = "Circumstance Bonus"
    const val BONUS_TYPE_NAME_UNTYPED = "Untyped Bonus"
    const val BONUS_TYPE_NAME_RACIAL = "Racial Bonus"
    const val BONUS_TYPE_NAME_POTENCY = "Potency Bonus"

    // Bonus type names, indexed by bonus type
    @JvmField
    val ARRAY_BONUS_TYPES = arrayOf(BONUS_TYPE_NAME_ITEM, BONUS_TYPE_NAME_STATUS,
        BONUS_TYPE_NAME_CIRCUMSTANCE, BONUS_TYPE_NAME_UNTYPED, BONUS_TYPE_NAME_RACIAL,
        BONUS_TYPE_NAME_POTENCY)

    // Damage Types
    const val DAMAGE_TYPE_GOOD = "Good"
    const val DAMAGE_TYPE_EVIL = "Evil"
    const val DAMAGE_TYPE_LAWFUL = "Lawful"
    const val DAMAGE_TYPE_POSITIVE = "Positive"
    const val DAMAGE_TYPE_NEGATIVE = "Negative"

    // Dice colors
    const val DICE_COLOR_BURGANDY = "#5F0000"
    /**
     * Colours are "#RRGGBB" hex strings. The acid, cold, fire, electricity, pink and yellow
     * entries are the ones getColorFromDamageType hands out, and burgundy is its fallback.
     */
    const val DICE_COLOR_BLUE = "#5674b9"
    const val DICE_COLOR_UI_BLUE = "#222831"
    const val DICE_COLOR_UI_ORANGE = "#ff5722"
    const val DICE_COLOR_YELLOW = "#b38f00"
    const val DICE_COLOR_PINK = "#ae488b"
    const val DICE_COLOR_ACID = "#065010"
    const val DICE_COLOR_COLD = "#034645"
    const val DICE_COLOR_FIRE = "#742405"
    const val DICE_COLOR_ELEC = "#041758"
    const val DICE_COLOR_ORANGE = "#b35217"
    const val DICE_COLOR_GREEN = "#406618"

    // Label colors
    const val LABEL_COLOR_BLACK = "#000000"
    /**
     * Also returned as dice colours: white for positive damage and black for negative.
     */
    const val LABEL_COLOR_WHITE = "#FFFFFF"

    @JvmField
    var SIZES = arrayOf("Fine", "Diminutive", "Tiny", "Small", "Medium", "Large", "Huge",
        "Gargantuan", "Colossal")
    @JvmField
    var SIZE_SMALL = 1
    @JvmField
    var SIZE_MEDIUM = 2
    @JvmField
    var SIZE_LARGE = 3

    /**
     * Six labels at indices 0 to 5, reachable only through getACTION_LIST.
     */
    private val ACTION_LIST = arrayOf("No action", "Free Action", "Reaction", "1 Action", "2 Actions",
        "3 Actions")

    /**
     * Keys run from -1 to 5. Keys 4 and 5 stand for ranges of action counts, 4 to "1-3" and 5 to
     * "1-2". A key outside this set, such as 6, gives null from Map.get.
     */
    private val mapRefToAction = mapOf(
        -1 to "Free",
        0 to "Reaction",
        1 to "1",
        2 to "2",
        3 to "3",
        4 to "1-3",
        5 to "1-2"
    )

    /**
     * Holds 22 class feat labels in this order, which is the order getArrayClassFeatGroups
     * returns. The labels are declared further down, but they are const vals inlined at compile
     * time, so their position in the file does not matter here.
     */
    private val arrayClassFeatGroups = arrayOf(
        FEATS_FIGHTER,
        FEATS_ROGUE,
        FEATS_CHAMPION,
        FEATS_WIZARD,
        FEATS_ALCHEMIST,
        FEATS_BARD,
        FEATS_SORCERER,
        FEATS_CLERIC,
        FEATS_BARBARIAN,
        FEATS_RANGER,
        FEATS_MONK,
        FEATS_DRUID,
        FEATS_INVESTIGATOR,
        FEATS_ORACLE,
        FEATS_SWASHBUCKLER,
        FEATS_WITCH,
        FEATS_MAGUS,
        FEATS_SUMMONER,
        FEATS_PSYCHIC,
        FEATS_THAUMATURGE,
        FEATS_AFTERMATH_DEVIANT,
        FEATS_KINETICIST
    )

    const val MISC_ADVENTURES = "Misc. Adventures"

    // Elements
    const val ELEMENT_EARTH = "Earth"
    const val ELEMENT_WATER = "Water"
    const val ELEMENT_FIRE = "Fire"
    const val ELEMENT_AIR = "Air"
    const val ELEMENT_WOOD = "Wood"
    const val ELEMENT_METAL = "Metal"
    private val LIST_ELEMENTS = arrayOf(ELEMENT_AIR, ELEMENT_EARTH, ELEMENT_FIRE, ELEMENT_METAL,
        ELEMENT_WATER, ELEMENT_WOOD)
    const val SUFFIX_ELEMENT = " Element"
    /**
     * Built from the same elements in the same alphabetical order as LIST_ELEMENTS, so index i
     * names the same element in both. For example, index 0 is "Air" there and "Air Element" here.
     */
    private val LIST_KINETICIST_ELEMENTS = arrayOf(ELEMENT_AIR + SUFFIX_ELEMENT,
        ELEMENT_EARTH + SUFFIX_ELEMENT, ELEMENT_FIRE + SUFFIX_ELEMENT,
        ELEMENT_METAL + SUFFIX_ELEMENT, ELEMENT_WATER + SUFFIX_ELEMENT,
        ELEMENT_WOOD + SUFFIX_ELEMENT)
    /**
     * Twenty names, reachable only through getDRAGON_TYPES.
     */
    private val DRAGON_TYPES = arrayOf("Black", "Copper", "Blue", "Bronze", "Brass", "Gold", "Red",
        "Green", "Silver", "White", "Magma", "Brine", "Cloud", "Sky", "Underworld", "Crystal",
        "Forest", "Sea", "Sovereign", "Umbral")

    // Universal strings
    const val UNIVERSAL_AQUATIC_ADAPTATION = "Aquatic Adaptation"
    const val UNIVERSAL_LOW_LIGHT_VISION = "Low-Light Vision"
    const val UNIVERSAL_DARKVISION = "Darkvision"
    const val UNIVERSAL_PLANT_NOURISHMENT = "Plant Nourishment"
    const val UNIVERSAL_CLAWS = "Claws"

    // Feat group constants
    const val FEATS_CUSTOM = "Custom Feat"
    const val FEATS_GENERAL = "General Feat"
    const val FEATS_SKILL = "Skill Feat"
    const val FEATS_CLASS_ARCHETYPE = "Class Archetype"
    const val FEATS_HERITAGE = "Heritage"
    const val FEATS_ANCESTRY = "Ancestry Feat"
    const val FEATS_HERITAGE_CUSTOM = "Custom Heritage"
    const val FEATS_HERITAGE_VERSATILE = "Versatile Heritage"
    const val FEATS_CLASS = "Class Feat"
    const val FEATS_ARCHETYPE = "Archetype Feat"
    const val FEATS_FIGHTER = "Fighter Feat"
    const val FEATS_ROGUE = "Rogue Feat"
    const val FEATS_CHAMPION = "Champion Feat"
    const val FEATS_WIZARD = "Wizard Feat"
    const val FEATS_ALCHEMIST = "Alchemist Feat"
    const val FEATS_BARD = "Bard Feat"
    const val FEATS_SORCERER = "Sorcerer Feat"
    const val FEATS_SUMMONER_EVOLUTION = "Summoner Evolution Feat"
    const val FEATS_KINETICIST = "Kineticist Feat"
    const val FEATS_CLERIC = "Cleric Feat"
    const val FEATS_BARBARIAN = "Barbarian Feat"
    const val FEATS_RANGER = "Ranger Feat"
    const val FEATS_MONK = "Monk Feat"
    const val FEATS_DRUID = "Druid Feat"
    const val FEATS_INVESTIGATOR = "Investigator Feat"
    const val FEATS_ORACLE = "Oracle Feat"
    const val FEATS_SWASHBUCKLER = "Swashbuckler Feat"
    const val FEATS_WITCH = "Witch Feat"
    const val FEATS_MAGUS = "Magus Feat"
    const val FEATS_SUMMONER = "Summoner Feat"
    const val FEATS_PSYCHIC = "Psychic Feat"
    const val FEATS_GUNSLINGER = "Gunslinger Feat"
    const val FEATS_THAUMATURGE = "Thaumaturge Feat"
    const val FEATS_INVENTOR = "Inventor Feat"

    const val FEATS_AFTERMATH_DEVIANT = "Aftermath Feat"

    /**
     * These ancestry labels and the heritage labels below are plain display strings that share
     * only their suffix: " Feat" for ancestry and " Heritage" for heritage.
     */
    const val FEATS_ANCESTRY_GENERAL = "General Ancestry Feat"
    const val FEATS_ANCESTRY_VERSATILE = "Versatile Ancestry Feat"
    const val FEATS_ANCESTRY_CUSTOM = "Custom Ancestry Feat"
    const val FEATS_ANCESTRY_DWARF = "Dwarf Feat"
    const val FEATS_ANCESTRY_HALFLING = "Halfling Feat"
    const val FEATS_ANCESTRY_GNOME = "Gnome Feat"
    const val FEATS_ANCESTRY_ELF = "Elf Feat"
    const val FEATS_ANCESTRY_HUMAN = "Human Feat"
    const val FEATS_ANCESTRY_LIZARDFOLK = "Lizardfolk Feat"
    const val FEATS_ANCESTRY_ANADI = "Anadi Feat"
    const val FEATS_ANCESTRY_ANDROID = "Android Feat"
    const val FEATS_ANCESTRY_AUTOMATON = "Automaton Feat"
    const val FEATS_ANCESTRY_AZARKETI = "Azarketi Feat"
    const val FEATS_ANCESTRY_CATFOLK = "Catfolk Feat"
    const val FEATS_ANCESTRY_CONRASU = "Conrasu Feat"
    const val FEATS_ANCESTRY_FETCHLING = "Fetchling Feat"
    const val FEATS_ANCESTRY_FLESHWARP = "Fleshwarp Feat"
    const val FEATS_ANCESTRY_KASHRISHI = "Kashrishi Feat"
    const val FEATS_ANCESTRY_GNOLL = "Gnoll Feat"
    const val FEATS_ANCESTRY_GHORAN = "Ghoran Feat"
    const val FEATS_ANCESTRY_GOBLIN = "Goblin Feat"
    const val FEATS_ANCESTRY_GOLOMA = "Goloma Feat"
    const val FEATS_ANCESTRY_HOBGOBLIN = "Hobgoblin Feat"
    const val FEATS_ANCESTRY_KITSUNE = "Kitsune Feat"
    const val FEATS_ANCESTRY_LESHY = "Leshy Feat"
    const val FEATS_ANCESTRY_NAGAJI = "Nagaji Feat"
    const val FEATS_ANCESTRY_ORC = "Orc Feat"
    const val FEATS_ANCESTRY_RATFOLK = "Ratfolk Feat"
    const val FEATS_ANCESTRY_SHOONY = "Shoony Feat"
    const val FEATS_ANCESTRY_SKELETON = "Skeleton Feat"
    const val FEATS_ANCESTRY_SPRITE = "Sprite Feat"
    const val FEATS_ANCESTRY_TENGU = "Tengu Feat"
    const val FEATS_ANCESTRY_VANARA = "Vanara Feat"
    const val FEATS_ANCESTRY_VISHKANYA = "Vishkanya Feat"
    const val FEATS_ANCESTRY_SHISK = "Shisk Feat"
    const val FEATS_ANCESTRY_GRIPPLI = "Grippli Feat"
    const val FEATS_ANCESTRY_STRIX = "Strix Feat"
    const val FEATS_ANCESTRY_POPPET = "Poppet Feat"
    const val FEATS_ANCESTRY_DRAGON = "Dragon Feat"

    const val FEATS_HERITAGE_HUMAN = "Human Heritage"
    const val FEATS_HERITAGE_ELF = "Elf Heritage"
    const val FEATS_HERITAGE_DWARF = "Dwarf Heritage"
    const val FEATS_HERITAGE_HALFLING = "Halfling Heritage"
    const val FEATS_HERITAGE_GNOME = "Gnome Heritage"
    const val FEATS_HERITAGE_LIZARDFOLK = "Lizardfolk Heritage"
    const val FEATS_HERITAGE_ANADI = "Anadi Heritage"
    const val FEATS_HERITAGE_ANDROID = "Android Heritage"
    const val FEATS_HERITAGE_AUTOMATON = "Automaton Heritage"
    const val FEATS_HERITAGE_AZARKETI = "Azarketi Heritage"
    const val FEATS_HERITAGE_CATFOLK = "Catfolk Heritage"
    const val FEATS_HERITAGE_CONRASU = "Conrasu Heritage"
    const val FEATS_HERITAGE_FETCHLING = "Fetchling Heritage"
    const val FEATS_HERITAGE_FLESHWARP = "Fleshwarp Heritage"
    const val FEATS_HERITAGE_KASHRISHI = "Kashrishi Heritage"
    const val FEATS_HERITAGE_GNOLL = "Gnoll Heritage"
    const val FEATS_HERITAGE_GHORAN = "Ghoran Heritage"
    const val FEATS_HERITAGE_GOBLIN = "Goblin Heritage"
    const val FEATS_HERITAGE_GOLOMA = "Goloma Heritage"
    const val FEATS_HERITAGE_HOBGOBLIN = "Hobgoblin Heritage"
    const val FEATS_HERITAGE_KITSUNE = "Kitsune Heritage"
    const val FEATS_HERITAGE_LESHY = "Leshy Heritage"
    const val FEATS_HERITAGE_NAGAJI = "Nagaji Heritage"
    const val FEATS_HERITAGE_ORC = "Orc Heritage"
    const val FEATS_HERITAGE_RATFOLK = "Ratfolk Heritage"
    const val FEATS_HERITAGE_SHOONY = "Shoony Heritage"
    const val FEATS_HERITAGE_SKELETON = "Skeleton Heritage"
    const val FEATS_HERITAGE_SPRITE = "Sprite Heritage"
    const val FEATS_HERITAGE_TENGU = "Tengu Heritage"
    const val FEATS_HERITAGE_VANARA = "Vanara Heritage"
    const val FEATS_HERITAGE_VISHKANYA = "Vishkanya Heritage"
    const val FEATS_HERITAGE_SHISK = "Shisk Heritage"
    const val FEATS_HERITAGE_GRIPPLI = "Grippli Heritage"
    const val FEATS_HERITAGE_STRIX = "Strix Heritage"
    const val FEATS_HERITAGE_POPPET = "Poppet Heritage"
    const val FEATS_HERITAGE_DRAGON = "Dragon Heritage"

    // 3rd party constants
    const val THIRD_PARTY = "3rd Party"

    // Proficiency Sources
    const val PROFICIENCY_SOURCE_CLASS = "proficiencySourceClass"

    // Other constants
    const val NOT_SELECTED = "Not Selected"
    const val TRAIT_OUTDATED = "Outdated"

    /**
     * Each getter returns the private field itself rather than a copy. A write into a returned
     * array is therefore seen by every later caller.
     */
    fun getArrayClassFeatGroups() : Array<String> { return arrayClassFeatGroups }
    fun getACTION_LIST() : Array<String> { return ACTION_LIST }
    fun getMapRefToAction() : Map<Int, String> { return mapRefToAction }
    fun getLIST_ELEMENTS() : Array<String> { return LIST_ELEMENTS }
    fun getLIST_KINETICIST_ELEMENTS() : Array<String> { return LIST_KINETICIST_ELEMENTS }
    fun getDRAGON_TYPES() : Array<String> { return DRAGON_TYPES }

    /**
     * Keyed by die size. Sizes not listed here, for example 20, give null from Map.get.
     */
    @JvmField
    val DAMAGE_DICE_NAMES = mapOf(
        3 to "Damage Dice: d3",
        4 to "Damage Dice: d4",
        6 to "Damage Dice: d6",
        8 to "Damage Dice: d8",
        10 to "Damage Dice: d10",
        12 to "Damage Dice: d12"
    )

    /**
     * Maps only four of the six bonus type names. Looking up "Racial Bonus" or "Potency Bonus"
     * gives null.
     */
    private val MAP_TYPE_NAMES_TO_INTS = mapOf(
        BONUS_TYPE_NAME_ITEM to BONUS_TYPE_ITEM,
        BONUS_TYPE_NAME_STATUS to BONUS_TYPE_STATUS,
        BONUS_TYPE_NAME_CIRCUMSTANCE to BONUS_TYPE_CIRCUMSTANCE,
        BONUS_TYPE_NAME_UNTYPED to BONUS_TYPE_UNTYPED
    )

    @JvmStatic
    fun getMAP_TYPE_NAMES_TO_INTS() : Map<String, Int> {
        return MAP_TYPE_NAMES_TO_INTS
    }

    /**
     * Picks a dice colour. The extra-crit flag is checked first, and the lowercased damage type is
     * checked after it. Any type not listed, including an empty string, falls through to
     * DICE_COLOR_BURGANDY.
     */
    @JvmStatic
    fun getColorFromDamageType(dice: Dice): String {
        // This check comes before the damage type, so extra crit dice always get this fixed
        // colour. For example, an extra crit die of fire damage returns "#242429", not
        // DICE_COLOR_FIRE.
        if (dice.extraCritDice) return "#242429"

        // Lowercasing with Locale.ROOT makes "Fire", "FIRE" and "fire" all match "fire" whatever
        // the default locale. Under a Turkish default locale, "ELECTRICITY" would not lower to
        // "electricity".
        return when (dice.damageType.lowercase(Locale.ROOT)) {
            "acid" -> DICE_COLOR_ACID
            "fire" -> DICE_COLOR_FIRE
            "cold" -> DICE_COLOR_COLD
            "electricity" -> DICE_COLOR_ELEC
            "mental" -> DICE_COLOR_PINK
            "precision" -> DICE_COLOR_YELLOW
            "positive" -> LABEL_COLOR_WHITE
            "negative" -> LABEL_COLOR_BLACK
            else -> DICE_COLOR_BURGANDY
        }
    }

    /**
     * Gives the text colour to draw over a die. It is meant to pair with getColorFromDamageType,
     * but it takes only the type string and ignores extraCritDice.
     */
    @JvmStatic
    fun getLabelColorFromDamageType(damageType: String): String {
        // Black is returned only for "precision" and "positive", whose dice colours are yellow and
        // white. Every other type, including "negative" with its black die, gets white. For
        // example, "Precision" becomes "precision" and returns LABEL_COLOR_BLACK.
        return when (damageType.lowercase(Locale.ROOT)) {
            "precision" -> LABEL_COLOR_BLACK
            "positive" -> LABEL_COLOR_BLACK
            else -> LABEL_COLOR_WHITE
        }
    }
}
