/*
 * Holds fixed tables of feat IDs for feats that exist under more than one class or archetype.
 * Private prefix and dedication constants are spliced into string templates, so every ID is fully
 * built once, when the object is initialized. DUPED_FEAT_GROUPS maps a base feat name to all IDs
 * sharing it. LIST_ARCHETYPE_DUPED_FEATS pairs a source feat with an archetype copy, the copy's
 * level and a dedication ID, plus a second dedication ID for archetype-to-archetype rows.
 * LIST_CLASS_DUPED_FEATS pairs a class feat with its copy under another class and that class's
 * feat-group label; no methods are defined, only data.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

/**
 * A Kotlin object, so the JVM builds these tables once, on first access to DupedFeats, and every
 * caller shares the same instances. The entries have var fields and one table is an ArrayList, so
 * a change made through any reference is seen by every later reader.
 */
object DupedFeats {

    /**
     * Joined to a feat name by string templates, e.g. "${PREFIX_FIGHTER}Combat Grab" yields
     * "FIGHTER_Combat Grab", which is the source of both the Wrestler and the Zombie copies at
     * level 4.
     */
    private const val PREFIX_FIGHTER = "FIGHTER_"
    /**
     * Builds only target IDs in LIST_CLASS_DUPED_FEATS, e.g. "Rogue_Pirouette" labelled "Rogue
     * Feat"; the rogue source IDs elsewhere in this object are written as literals.
     */
    private const val PREFIX_ROGUE = "Rogue_"
    /**
     * Appears on both sides of LIST_CLASS_DUPED_FEATS: as a target ("BARD_Reliable Squire", copied
     * from champion) and as a source ("BARD_Spelldance", copied to sorcerer, witch and wizard).
     */
    private const val PREFIX_BARD = "BARD_"
    /**
     * Gives "WIZARD_Familiar", the source of the Soul Warden copy, and "WIZARD_Enhanced Familiar"
     * in the Enhanced Familiar group; it is separate from PREFIX_ARCHE_WIZARD, which builds
     * archetype IDs.
     */
    private const val PREFIX_WIZARD = "WIZARD_"
    /**
     * Mostly on the source side of archetype copies, e.g. "MONK_Wall Run" is copied to Ghoul at
     * level 10 and to Zombie at level 14, two rows sharing one originalFeatID.
     */
    private const val PREFIX_MONK = "MONK_"
    /**
     * E.g. "RANGER_Snap Shot" is copied to Bullet Dancer at level 8 and to City Agent at level 10.
     * Several groups type the same prefix as a literal instead, such as "RANGER_Twin Parry".
     */
    private const val PREFIX_RANGER = "RANGER_"
    /**
     * Most uses of this constant are sources: "CHAMPION_Agile Shield Grip" feeds both the Bastion
     * archetype copy and the fighter class copy, so one source can have copies in both lists.
     */
    private const val PREFIX_CHAMPION = "CHAMPION_"
    /**
     * Builds "SWASHBUCKLER_Dueling Parry (Swashbuckler)" in the Dueling Parry group and the
     * swashbuckler targets in LIST_CLASS_DUPED_FEATS, each labelled "Swashbuckler Feat".
     */
    private const val PREFIX_SWASHBUCKLER = "SWASHBUCKLER_"
    /**
     * E.g. "SORCERER_Echoing Spell" is the source for both the Dragon Mage and the Time Mage
     * copies, each at level 20.
     */
    private const val PREFIX_SORCERER = "SORCERER_"
    /**
     * E.g. "CLERIC_Detonating Spell" is copied to oracle, sorcerer, witch and wizard: four rows
     * with one originalFeatID and four different newFeatID values.
     */
    private const val PREFIX_CLERIC = "CLERIC_"
    /**
     * Target prefix for witch copies such as "WITCH_Divine Emissary" (from sorcerer); the witch
     * entries of GROUP_IMPROVED_FAMILIAR and GROUP_COUNTERSPELL spell the prefix out as literals.
     */
    private const val PREFIX_WITCH = "WITCH_"
    /**
     * Used once, for "MAGUS_Irezoko Tattoo" labelled "Magus Feat".
     */
    private const val PREFIX_MAGUS = "MAGUS_"
    /**
     * Builds class IDs such as "DRUID_Necromantic Deflection"; it is a different string from
     * DED_DRUID, which names the druid archetype dedication.
     */
    private const val PREFIX_DRUID = "DRUID_"
    /**
     * E.g. "ORACLE_Spiritual Sense" is the source of the Exorcist copy at level 8, and
     * "ORACLE_Read Disaster" of the Time Mage copy at level 10.
     */
    private const val PREFIX_ORACLE = "ORACLE_"
    /**
     * Used once, for the psychic copy of the bard tattoo feat.
     */
    private const val PREFIX_PSYCHIC = "PSYCHIC_"
    /**
     * Used once, for the summoner copy of the bard tattoo feat.
     */
    private const val PREFIX_SUMMONER = "SUMMONER_"
    /**
     * Builds the investigator targets copied from gunslinger feats, e.g. "Investigator_Defy Fey",
     * each labelled "Investigator Feat".
     */
    private const val PREFIX_INVESTIGATOR = "Investigator_"

    /**
     * Archetype prefixes all start with "ARCHETYPE_" followed by a segment; this one builds
     * "ARCHETYPE_ARCHAEOLOGIST_We're on the List", whose level 3 is the lowest newFeatLevel in
     * LIST_ARCHETYPE_DUPED_FEATS.
     */
    private const val PREFIX_ARCHAEOLOGIST = "ARCHETYPE_ARCHAEOLOGIST_"
    /**
     * Target prefix for the ten mask feats, each copied at level 20 with DED_WIZARD as
     * archetypeDedicationID and DED_DRUID as removeDedicationID.
     */
    private const val PREFIX_ARCHE_WIZARD = "ARCHETYPE_WIZARD_"
    /**
     * Builds eight copies, levels 4 to 16, taken from monk, ranger and gunslinger feats.
     */
    private const val PREFIX_BULLET_DANCER = "ARCHETYPE_BULLET_DANCER_"
    /**
     * Builds three champion copies, at levels 4, 4 and 6.
     */
    private const val PREFIX_BASTION = "ARCHETYPE_BASTION_"
    /**
     * The segment is mixed case with a space, so "${PREFIX_CITY_AGENT}Quick Draw" yields
     * "ARCHETYPE_City Agent_Quick Draw"; six copies, levels 4 to 18.
     */
    private const val PREFIX_CITY_AGENT = "ARCHETYPE_City Agent_"
    /**
     * E.g. "ARCHETYPE_DANDY_Feeling Your Oats" at level 6, whose row names DED_CELEBRITY as
     * removeDedicationID.
     */
    private const val PREFIX_DANDY = "ARCHETYPE_DANDY_"
    /**
     * Builds four alchemist copies, at levels 4, 6, 8 and 12.
     */
    private const val PREFIX_DEMOLITIONIST = "ARCHETYPE_DEMOLITIONIST_"
    /**
     * Six sorcerer copies from level 4 to 20; "ARCHETYPE_DRAGON_MAGE_Overwhelming Energy" built
     * here also appears as a literal in GROUP_OVERWHELMING_ENERGY.
     */
    private const val PREFIX_DRAGON_MAGE = "ARCHETYPE_DRAGON_MAGE_"
    /**
     * Used both inside the Dueling Parry and Dueling Riposte groups and for archetype copies such
     * as "ARCHETYPE_DUELIST_Tut-Tut" at level 4.
     */
    private const val PREFIX_DUELIST = "ARCHETYPE_DUELIST_"
    /**
     * Builds three copies, at levels 8, 10 and 16, from oracle, fighter and rogue sources.
     */
    private const val PREFIX_EXORCIST = "ARCHETYPE_EXORCIST_"
    /**
     * The segment contains a space: "${PREFIX_GAME_HUNTER}Hunter's Aim" yields "ARCHETYPE_GAME
     * HUNTER_Hunter's Aim".
     */
    private const val PREFIX_GAME_HUNTER = "ARCHETYPE_GAME HUNTER_"
    /**
     * Builds three copies, two at level 6 and "ARCHETYPE_GHOUL_Wall Run" at level 10.
     */
    private const val PREFIX_GHOUL = "ARCHETYPE_GHOUL_"
    /**
     * Builds a single copy, "ARCHETYPE_GLADIATOR_Big Debut" at level 10.
     */
    private const val PREFIX_GLADIATOR = "ARCHETYPE_GLADIATOR_"
    /**
     * Builds four copies, two at level 8 and two at level 12.
     */
    private const val PREFIX_KNIGHT_RECLAIMANT = "ARCHETYPE_KNIGHT_RECLAIMANT_"
    /**
     * Builds two copies: "ARCHETYPE_KNIGHT_VIGILANT_Shield Warden" at level 8 and
     * "ARCHETYPE_KNIGHT_VIGILANT_Mirror Shield" at level 12.
     */
    private const val PREFIX_KNIGHT_VIGILANT = "ARCHETYPE_KNIGHT_VIGILANT_"
    /**
     * Builds five pact copies from pactbinder feats, at levels 4, 6, 8, 12 and 14, all with
     * DED_PACTBINDER as removeDedicationID.
     */
    private const val PREFIX_LIVING_VESSEL = "ARCHETYPE_LIVING_VESSEL_"
    /**
     * Builds a single copy, "ARCHETYPE_PIRATE_Cutting Flattery" at level 5.
     */
    private const val PREFIX_PIRATE = "ARCHETYPE_PIRATE_"
    /**
     * Builds three gunslinger copies, at levels 4, 12 and 16.
     */
    private const val PREFIX_PISTOL_PHENOM = "ARCHETYPE_PISTOL_PHENOM_"
    /**
     * Builds "ARCHETYPE_SCOUT_Rebel's Map"; the literal "ARCHETYPE_SCOUT_Camouflage" in
     * GROUP_CAMOUFLAGE starts with the same text.
     */
    private const val PREFIX_SCOUT = "ARCHETYPE_SCOUT_"
    /**
     * Builds four copies: two at level 4 and two at level 12.
     */
    private const val PREFIX_SNIPING_DUO = "ARCHETYPE_SNIPING_DUO_"
    /**
     * Builds four copies from cleric and wizard feats, at levels 4, 4, 8 and 16.
     */
    private const val PREFIX_SOUL_WARDEN = "ARCHETYPE_SOUL_WARDEN_"
    /**
     * Mixed case with a space, like PREFIX_CITY_AGENT; builds three copies of sentinel feats at
     * levels 6, 10 and 12.
     */
    private const val PREFIX_STALWART_DEFENDER = "ARCHETYPE_Stalwart Defender_"
    /**
     * Builds four copies from oracle, investigator and sorcerer sources, at levels 10, 12, 16 and
     * 20.
     */
    private const val PREFIX_TIME_MAGE = "ARCHETYPE_TIME_MAGE_"
    /**
     * Builds three gunslinger copies, at levels 4, 4 and 10.
     */
    private const val PREFIX_UNEXPECTED_SHARPSHOOTER = "ARCHETYPE_UNEXPECTED_SHARPSHOOTER_"
    /**
     * Builds a single copy, "ARCHETYPE_VIGILANTE_It Was Me All Along!" at level 14.
     */
    private const val PREFIX_VIGILANTE = "ARCHETYPE_VIGILANTE_"
    /**
     * Builds four copies, three at level 4 and "ARCHETYPE_ZOMBIE_Wall Run" at level 14.
     */
    private const val PREFIX_ZOMBIE = "ARCHETYPE_ZOMBIE_"

    /**
     * Dedication IDs are full literal strings with no shared pattern: some carry an archetype
     * segment and some do not, so none can be derived from the PREFIX_ constants above. This one
     * only ever appears as a removeDedicationID, for the archaeologist and vigilante copies.
     */
    private const val DED_ALTER_EGO = "ARCHETYPE_ALERTEGO_Alter Ego Dedication"
    private const val DED_ARCHAEOLOGIST = "ARCHETYPE_Archeologist Dedication"
    private const val DED_BASTION = "ARCHETYPE_Bastion Dedication"
    private const val DED_BULLET_DANCER = "ARCHETYPE_Bullet Dancer Dedication"
    /**
     * Appears only as a removeDedicationID, in the two Dandy rows and the Gladiator row.
     */
    private const val DED_CELEBRITY = "ARCHETYPE_CELEBRITY_Celebrity Dedication"
    private const val DED_CITY_AGENT = "ARCHETYPE_CITY AGENT_City Agent Dedication"
    /**
     * Plays both roles: archetypeDedicationID for the two Dandy copies, and removeDedicationID for
     * the Tut-Tut and Cutting Flattery copies.
     */
    private const val DED_DANDY = "ARCHETYPE_DANDY_Dandy Dedication"
    private const val DED_DEMOLITIONIST = "ARCHETYPE_Demolitionist Dedication"
    private const val DED_DRAGON_MAGE = "ARCHETYPE_DRAGON_Dragon Mage Dedication"
    /**
     * Appears only as the removeDedicationID of the ten mask rows.
     */
    private const val DED_DRUID = "ARCHETYPE_Druid Dedication"
    private const val DED_DUELIST = "ARCHETYPE_DUELIST_Duelist Dedication"
    private const val DED_EXORCIST = "ARCHETYPE_Exorcist Dedication"
    private const val DED_GAME_HUNTER = "ARCHETYPE_GAME HUNTER_Game Hunter Dedication"
    private const val DED_GHOUL = "ARCHETYPE_Ghoul Dedication"
    private const val DED_GLADIATOR = "ARCHETYPE_GLADIATOR_Gladiator Dedication"
    /**
     * Appears only as the removeDedicationID of the Scout's Rebel's Map row.
     */
    private const val DED_HORIZON_WALKER = "ARCHETYPE_HORIZON WALKER_Horizon Walker Dedication"
    private const val DED_KNIGHT_RECLAIMANT = "ARCHETYPE_Knight Reclaimant Dedication"
    private const val DED_KNIGHT_VIGILANT = "ARCHETYPE_Knight Vigilant"
    private const val DED_LIVING_VESSEL = "ARCHETYPE_LIVING_VESSEL_Living Vessel Dedication"
    /**
     * Appears only as the removeDedicationID of the five Living Vessel pact rows.
     */
    private const val DED_PACTBINDER = "ARCHETYPE_PACTBINDER_Pactbinder Dedication"
    /**
     * Plays both roles: archetypeDedicationID for Cutting Flattery, and removeDedicationID for the
     * Watch This! row.
     */
    private const val DED_PIRATE = "ARCHETYPE_PIRATE_Pirate Dedication"
    private const val DED_PISTOL_PHENOM = "ARCHETYPE_Pistol Phenom Dedication"
    private const val DED_SCOUT = "ARCHETYPE_SCOUT_Scout Dedication"
    /**
     * Appears only as the removeDedicationID of the three Stalwart Defender rows.
     */
    private const val DED_SENTINEL = "ARCHETYPE_SENTINEL_Sentinel Dedication"
    private const val DED_SNIPING_DUO = "ARCHETYPE_Sniping Duo Dedication"
    private const val DED_SOUL_WARDEN = "ARCHETYPE_Soul Warden Dedication"
    private const val DED_STALWART_DEFENDER = "ARCHETYPE_Stalwart Defender Dedication"
    private const val DED_TIME_MAGE = "ARCHETYPE_TIME_MAGE_Time Mage Dedication"
    private const val DED_UNEXPECTED_SHARPSHOOTER = "ARCHETYPE_Unexpected Sharpshooter Dedication"
    private const val DED_VIGILANTE = "ARCHETYPE_VIGILANTE_Vigilante Dedication"
    /**
     * Appears only as the archetypeDedicationID of the ten mask rows, paired there with DED_DRUID.
     */
    private const val DED_WIZARD = "ARCHETYPE_Wizard Dedication"
    private const val DED_WRESTLER = "ARCHETYPE_Wrestler Dedication"
    private const val DED_ZOMBIE = "ARCHETYPE_Zombie Dedication"

    /**
     * Equals IREZOKO_TATTOO_FEAT without its "BARD_" prefix; each class copy of the tattoo, e.g.
     * "CLERIC_Irezoko Tattoo", ends with this text.
     */
    private const val IREZOKO_TATTOO = "Irezoko Tattoo"
    /**
     * Holds the same text that "${PREFIX_BARD}Irezoko Tattoo" expands to, which is the
     * originalFeatID shared by the twelve tattoo rows in LIST_CLASS_DUPED_FEATS.
     */
    private const val IREZOKO_TATTOO_FEAT = "BARD_Irezoko Tattoo"

    /**
     * Expands to "SWASHBUCKLER_Dueling Parry (Swashbuckler)", "ARCHETYPE_DUELIST_Dueling Parry"
     * and "FIGHTER_Dueling Parry". The first keeps a parenthesized suffix, so stripping the prefix
     * from every entry does not give back the map key.
     */
    private val GROUP_DUELING_PARRY = listOf(
        "${PREFIX_SWASHBUCKLER}Dueling Parry (Swashbuckler)",
        "${PREFIX_DUELIST}Dueling Parry",
        "${PREFIX_FIGHTER}Dueling Parry"
    )
    /**
     * Registered under the key "Dueling Riposte" in DUPED_FEAT_GROUPS; expands to
     * "ARCHETYPE_DUELIST_Dueling Riposte" and "FIGHTER_Dueling Riposte".
     */
    private val GROUP_DUELING_RIPOSE = listOf(
        "${PREFIX_DUELIST}Dueling Riposte", "${PREFIX_FIGHTER}Dueling Riposte"
    )
    /**
     * Pairs the fighter ID with a bare "ARCHETYPE_" ID that has no archetype segment, so the two
     * entries differ in prefix shape as well as text.
     */
    private val GROUP_DOUBLE_SHOT = listOf(
        "${PREFIX_FIGHTER}Double Shot", "ARCHETYPE_Double Shot"
    )
    /**
     * Same shape as GROUP_DOUBLE_SHOT: a fighter ID plus a bare "ARCHETYPE_" ID.
     */
    private val GROUP_TRIPLE_SHOT = listOf(
        "${PREFIX_FIGHTER}Triple Shot", "ARCHETYPE_Triple Shot"
    )
    /**
     * Four IDs written as literals, with no constant: one bare archetype ID, one rogue ID and two
     * with an archetype segment ("POISONER", "DROW SHOOTIST").
     */
    private val GROUP_POISON_WEAPON = listOf(
        "ARCHETYPE_Poison Weapon", "ROGUE_Poison Weapon", "ARCHETYPE_POISONER_Poison Weapon",
        "ARCHETYPE_DROW SHOOTIST_Poison Weapon"
    )
    /**
     * Three of the four Poison Weapon sources with "Improved" added. Because mapOf keeps insertion
     * order, iterating DUPED_FEAT_GROUPS meets this key before "Poison Weapon", even though the
     * latter is a substring of it.
     */
    private val GROUP_IMPROVED_POISON_WEAPON = listOf(
        "ARCHETYPE_Improved Poison Weapon", "ROGUE_Improved Poison Weapon",
        "ARCHETYPE_POISONER_Improved Poison Weapon"
    )
    /**
     * One class ID and one archetype ID whose segment contains a space, "BLESSED ONE".
     */
    private val GROUP_MERCY = listOf(
        "CHAMPION_Mercy", "ARCHETYPE_BLESSED ONE_Mercy"
    )
    /**
     * Four sources; the archetype segment "DUAL-WEAPON WARRIOR" holds both a hyphen and a space.
     */
    private val GROUP_TWIN_PARRY = listOf(
        "ARCHETYPE_DUAL-WEAPON WARRIOR_Twin Parry", "FIGHTER_Twin Parry",
        "SWASHBUCKLER_Twin Parry", "RANGER_Twin Parry"
    )
    /**
     * The Twin Parry sources without the swashbuckler entry: three IDs.
     */
    private val GROUP_TWIN_RIPOSTE = listOf(
        "ARCHETYPE_DUAL-WEAPON WARRIOR_Twin Riposte", "FIGHTER_Twin Riposte", "RANGER_Twin Riposte"
    )
    /**
     * Seven IDs, four built from class prefixes. "ARCHETYPE_Elementalist Enhanced Familiar" puts
     * the archetype name in the feat text rather than in a segment, yet still ends with the key
     * "Enhanced Familiar".
     */
    private val GROUP_TWIN_ENHANCED_FAMILIAR = listOf(
        "ARCHETYPE_FAMILIAR MASTER_Enhanced Familiar",
        "${PREFIX_WIZARD}Enhanced Familiar",
        "${PREFIX_SORCERER}Enhanced Familiar",
        "${PREFIX_WITCH}Enhanced Familiar",
        "${PREFIX_DRUID}Enhanced Familiar",
        "ARCHETYPE_Elementalist Enhanced Familiar",
        "ARCHETYPE_SHADOWCASTER_Enhanced Familiar"
    )
    /**
     * Both entries end with a parenthesized source name, so neither ends with the key "Improved
     * Familiar".
     */
    private val GROUP_IMPROVED_FAMILIAR = listOf(
        "ARCHETYPE_FAMILIAR MASTER_Improved Familiar (Familiar Master)",
        "WITCH_Improved Familiar (Witch)"
    )
    /**
     * An archetype ID with the "MAULER" segment and a fighter ID; the same "ARCHETYPE_MAULER_"
     * prefix recurs in GROUP_POWER_ATTACK.
     */
    private val GROUP_KNOCKDOWN = listOf(
        "ARCHETYPE_MAULER_Knockdown", "FIGHTER_Knockdown"
    )
    /**
     * The "ARCHETYPE_SENTINEL_" prefix here is the same one carried by the sentinel sources of the
     * Stalwart Defender rows, e.g. "ARCHETYPE_SENTINEL_Steel Skin".
     */
    private val GROUP_SACRIFICE_ARMOR = listOf(
        "ARCHETYPE_SENTINEL_Sacrifice Armor", "CHAMPION_Sacrifice Armor"
    )
    /**
     * An archetype ID with the "VIKING" segment and a fighter ID.
     */
    private val GROUP_REACTIVE_SHIELD = listOf(
        "ARCHETYPE_VIKING_Reactive Shield", "FIGHTER_Reactive Shield"
    )
    /**
     * Two class IDs, fighter and barbarian; the "BARBARIAN_" prefix also starts the Zombie source
     * "BARBARIAN_Bashing Charge".
     */
    private val GROUP_BARRELING_CHARGE = listOf(
        "FIGHTER_Barreling Charge", "BARBARIAN_Barreling Charge"
    )
    /**
     * "CHAMPION_Shield Warden" is also the originalFeatID of the Knight Vigilant row, whose copy
     * "ARCHETYPE_KNIGHT_VIGILANT_Shield Warden" is not among these three IDs.
     */
    private val GROUP_SHIELD_WARDEN = listOf(
        "CHAMPION_Shield Warden", "FIGHTER_Shield Warden", "ARCHETYPE_Shield Warden"
    )
    /**
     * Both entries are archetype IDs ("SHADOWDANCER", "SHADOWCASTER"); neither is a class feat.
     */
    private val GROUP_SHADOW_MAGIC = listOf(
        "ARCHETYPE_SHADOWDANCER_Shadow Magic", "ARCHETYPE_SHADOWCASTER_Shadow Magic"
    )
    /**
     * A fighter ID and the mauler archetype ID.
     */
    private val GROUP_POWER_ATTACK = listOf(
        "FIGHTER_Power Attack", "ARCHETYPE_MAULER_Power Attack"
    )
    /**
     * Both entries are rogue IDs; the second appends extra text after the key, so the two differ
     * only past "Magical Trickster".
     */
    private val GROUP_MAGICAL_TRICKSTER = listOf(
        "ROGUE_Magical Trickster", "ROGUE_Magical Trickster Eldritch Trickster"
    )
    /**
     * The fourth entry equals PREFIX_DRAGON_MAGE + "Overwhelming Energy", the newFeatID of the
     * Dragon Mage row whose source, "SORCERER_Overwhelming Energy", is the second entry.
     */
    private val GROUP_OVERWHELMING_ENERGY = listOf(
        "DRUID_Overwhelming Energy", "SORCERER_Overwhelming Energy", "WIZARD_Overwhelming Energy",
        "ARCHETYPE_DRAGON_MAGE_Overwhelming Energy"
    )
    /**
     * The witch entry adds "(Prepared)"; "SORCERER_Counterspell" is also the originalFeatID of the
     * Dragon Mage level-4 row.
     */
    private val GROUP_COUNTERSPELL = listOf(
        "WITCH_Counterspell (Prepared)",
        "SORCERER_Counterspell", "WIZARD_Counterspell"
    )
    /**
     * The archetype entry adds a "(Runelord)" suffix; the map key is spelled as in the general
     * entry.
     */
    private val GROUP_TATTOO = listOf(
        "ARCHETYPE_Tattoo Artist (Runelord)", "GENERAL_Tatoo Artist"
    )
    /**
     * A ranger ID and a scout archetype ID; "RANGER_Camouflage" is also the source of the Knight
     * Reclaimant level-12 copy.
     */
    private val GROUP_CAMOUFLAGE = listOf(
        "RANGER_Camouflage", "ARCHETYPE_SCOUT_Camouflage"
    )
    /**
     * A ranger ID and an archetype ID with the "SNARECRAFTER" segment.
     */
    private val GROUP_QUICK_SNARES = listOf(
        "RANGER_Quick Snares", "ARCHETYPE_SNARECRAFTER_Quick Snares"
    )

    /**
     * Public read-only Map from base feat name to the IDs sharing it, e.g.
     * DUPED_FEAT_GROUPS["Mercy"] gives the champion and blessed-one IDs. mapOf keeps insertion
     * order and these keys are all distinct; lookups are exact string matches, and get returns
     * null for an absent key.
     */
    val DUPED_FEAT_GROUPS = mapOf(
        "Dueling Parry" to GROUP_DUELING_PARRY,
        "Dueling Riposte" to GROUP_DUELING_RIPOSE,
        "Double Shot" to GROUP_DOUBLE_SHOT,
        "Triple Shot" to GROUP_TRIPLE_SHOT,
        "Improved Poison Weapon" to GROUP_IMPROVED_POISON_WEAPON,
        "Poison Weapon" to GROUP_POISON_WEAPON,
        "Mercy" to GROUP_MERCY,
        "Twin Parry" to GROUP_TWIN_PARRY,
        "Twin Riposte" to GROUP_TWIN_RIPOSTE,
        "Enhanced Familiar" to GROUP_TWIN_ENHANCED_FAMILIAR,
        "Improved Familiar" to GROUP_IMPROVED_FAMILIAR,
        "Knockdown" to GROUP_KNOCKDOWN,
        "Sacrifice Armor" to GROUP_SACRIFICE_ARMOR,
        "Reactive Shield" to GROUP_REACTIVE_SHIELD,
        "Barreling Charge" to GROUP_BARRELING_CHARGE,
        "Shield Warden" to GROUP_SHIELD_WARDEN,
        "Shadow Magic" to GROUP_SHADOW_MAGIC,
        "Power Attack" to GROUP_POWER_ATTACK,
        "Magical Trickster" to GROUP_MAGICAL_TRICKSTER,
        "Overwhelming Energy" to GROUP_OVERWHELMING_ENERGY,
        "Counterspell" to GROUP_COUNTERSPELL,
        "Tatoo Artist" to GROUP_TATTOO,
        "Camouflage" to GROUP_CAMOUFLAGE,
        "Quick Snares" to GROUP_QUICK_SNARES
    )


    /**
     * One row of LIST_ARCHETYPE_DUPED_FEATS: the source feat ID, the ID of its archetype copy, the
     * copy's level and the dedication ID it is listed with. E.g. "GUNSLINGER_Trick Shot" appears
     * in three rows, becoming a copy at level 10, 12 and 12 under three dedications. It is a plain
     * open class, not a data class, so two rows with equal fields are still unequal under ==. In
     * the shown rows levels run from 3 to 20.
     */
    open class DupedFeat(
        var originalFeatID: String,
        var newFeatID: String,
        var newFeatLevel: Int,
        var archetypeDedicationID: String
    )

    /**
     * Row whose source is itself an archetype feat, adding a second dedication ID. E.g. the Pact
     * of Fey Glamour row has source "ARCHETYPE_PACTBINDER_Pact of Fey Glamour", copy
     * "ARCHETYPE_LIVING_VESSEL_Pact of Fey Glamour", level 4, DED_LIVING_VESSEL, and
     * DED_PACTBINDER as removeDedicationID. arrayOf infers Array<DupedFeat> for the mixed list, so
     * callers tell these rows apart with an `is` check.
     */
    class ArchetypeToArchetypeDupedFeat(
        originalFeatID: String,
        newFeatID: String,
        newFeatLevel: Int,
        archetypeDedicationID: String,
        var removeDedicationID: String
    ) : DupedFeat(originalFeatID, newFeatID, newFeatLevel, archetypeDedicationID)

    /**
     * Row of LIST_CLASS_DUPED_FEATS, unrelated by type to DupedFeat and carrying no level. In
     * every row the featGroup label names the same class as the newFeatID prefix, e.g.
     * "CLERIC_Holy Light" with "Cleric Feat". One source may appear in many rows: "BARD_Irezoko
     * Tattoo" appears in twelve.
     */
    class DupedClassFeat(
        var originalFeatID: String,
        var newFeatID: String,
        var featGroup: String
    )

    //Class feats duped into Archetype feats
    val LIST_ARCHETYPE_DUPED_FEATS = arrayOf(
        //Unexpected Sharpshooter
        DupedFeat(
            "GUNSLINGER_Hit the Dirt!",
            "${PREFIX_UNEXPECTED_SHARPSHOOTER}Hit the Dirt!",
            4,
            DED_UNEXPECTED_SHARPSHOOTER
        ),
        DupedFeat(
            "GUNSLINGER_Risky Reload",
            "${PREFIX_UNEXPECTED_SHARPSHOOTER}Risky Reload",
            4,
            DED_UNEXPECTED_SHARPSHOOTER
        ),
        DupedFeat(
            "GUNSLINGER_Trick Shot",
            "${PREFIX_UNEXPECTED_SHARPSHOOTER}Trick Shot",
            10,
            DED_UNEXPECTED_SHARPSHOOTER
        ),
        //Sniping Duo Dedication
        DupedFeat(
            "${PREFIX_FIGHTER}Assisting Shot",
            "${PREFIX_SNIPING_DUO}Assisting Shot",
            4,
            DED_SNIPING_DUO
        ),
        DupedFeat(
            "GUNSLINGER_Cover Fire",
            "${PREFIX_SNIPING_DUO}Cover Fire",
            4,
            DED_SNIPING_DUO
        ),
        DupedFeat(
            "GUNSLINGER_Deflecting Shot",
            "${PREFIX_SNIPING_DUO}Deflecting Shot",
            12,
            DED_SNIPING_DUO
        ),
        DupedFeat(
            "GUNSLINGER_Redirecting Shot",
            "${PREFIX_SNIPING_DUO}Redirecting Shot",
            12,
            DED_SNIPING_DUO
        ),
        //Pistol Phenom
        DupedFeat(
            "GUNSLINGER_Sword and Pistol",
            "${PREFIX_PISTOL_PHENOM}Sword and Pistol",
            4,
            DED_PISTOL_PHENOM
        ),
        DupedFeat(
            "GUNSLINGER_Trick Shot",
            "${PREFIX_PISTOL_PHENOM}Trick Shot",
            12,
            DED_PISTOL_PHENOM
        ),
        DupedFeat(
            "GUNSLINGER_Showstopper",
            "${PREFIX_PISTOL_PHENOM}Showstopper",
            16,
            DED_PISTOL_PHENOM
        ),
        //Demolitionist
        DupedFeat(
            "ALCHEMIST_Demolition Charge",
            "${PREFIX_DEMOLITIONIST}Demolition Charge",
            4,
            DED_DEMOLITIONIST
        ),
        DupedFeat(
            "ALCHEMIST_Calculated Splash",
            "${PREFIX_DEMOLITIONIST}Calculated Splash",
            6,
            DED_DEMOLITIONIST
        ),
        DupedFeat(
            "ALCHEMIST_Directional Bombs",
            "${PREFIX_DEMOLITIONIST}Directional Bombs",
            8,
            DED_DEMOLITIONIST
        ),
        DupedFeat(
            "ALCHEMIST_Expanded Splash",
            "${PREFIX_DEMOLITIONIST}Expanded Splash",
            12,
            DED_DEMOLITIONIST
        ),
        //Wrestler
        DupedFeat("${PREFIX_FIGHTER}Combat Grab", "ARCHETYPE_WRESTLER_Combat Grab", 4, DED_WRESTLER),
        DupedFeat("${PREFIX_MONK}Crushing Grab", "ARCHETYPE_WRESTLER_Crushing Grab", 4, DED_WRESTLER),
        DupedFeat(
            "${PREFIX_FIGHTER}Snagging Strike",
            "ARCHETYPE_WRESTLER_Snagging Strike",
            4,
            DED_WRESTLER
        ),
        DupedFeat(
            "${PREFIX_MONK}Whirling Throw",
            "ARCHETYPE_WRESTLER_Whirling Throw",
            8,
            DED_WRESTLER
        ),
        //Bullet Dancer
        DupedFeat(
            "${PREFIX_MONK}Brawling Focus",
            "${PREFIX_BULLET_DANCER}Brawling Focus",
            4,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Pistol Twirl",
            "${PREFIX_BULLET_DANCER}GUNSLINGER_Pistol Twirl",
            4,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Black Powder Boost",
            "${PREFIX_BULLET_DANCER}Black Powder Boost",
            6,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "${PREFIX_RANGER}Snap Shot",
            "${PREFIX_BULLET_DANCER}Snap Shot",
            8,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Trick Shot",
            "${PREFIX_BULLET_DANCER}Trick Shot",
            12,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Ricochet Shot",
            "${PREFIX_BULLET_DANCER}Ricochet Shot",
            14,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Showstopper",
            "${PREFIX_BULLET_DANCER}Showstopper",
            16,
            DED_BULLET_DANCER
        ),
        DupedFeat(
            "GUNSLINGER_Two-Weapon Fusillade",
            "${PREFIX_BULLET_DANCER}Two-Weapon Fusillade",
            16,
            DED_BULLET_DANCER
        ),
        //Game Hunter
        DupedFeat(
            "${PREFIX_RANGER}Hunter's Aim",
            "${PREFIX_GAME_HUNTER}Hunter's Aim",
            6,
            DED_GAME_HUNTER
        ),
        DupedFeat(
            "${PREFIX_RANGER}Running Reload",
            "${PREFIX_GAME_HUNTER}Running Reload",
            8,
            DED_GAME_HUNTER
        ),
        DupedFeat(
            "${PREFIX_RANGER}Double Prey",
            "${PREFIX_GAME_HUNTER}Double Prey",
            14,
            DED_GAME_HUNTER
        ),
        //Dragon Mage
        DupedFeat(
            "${PREFIX_SORCERER}Counterspell",
            "${PREFIX_DRAGON_MAGE}Counterspell",
            4,
            DED_DRAGON_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Steady Spellcasting",
            "${PREFIX_DRAGON_MAGE}Steady Spellcasting",
            6,
            DED_DRAGON_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Magic Sense",
            "${PREFIX_DRAGON_MAGE}Magic Sense",
            12,
            DED_DRAGON_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Overwhelming Energy",
            "${PREFIX_DRAGON_MAGE}Overwhelming Energy",
            12,
            DED_DRAGON_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Scintillating Spell",
            "${PREFIX_DRAGON_MAGE}Scintillating Spell",
            18,
            DED_DRAGON_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Echoing Spell",
            "${PREFIX_DRAGON_MAGE}Echoing Spell",
            20,
            DED_DRAGON_MAGE
        ),
        //Exorcist
        DupedFeat(
            "${PREFIX_ORACLE}Spiritual Sense",
            "${PREFIX_EXORCIST}Spiritual Sense",
            8,
            DED_EXORCIST
        ),
        DupedFeat("${PREFIX_FIGHTER}Blind-Fight", "${PREFIX_EXORCIST}Blind-Fight", 10, DED_EXORCIST),
        DupedFeat(
            "ROGUE_Sense the Unseen",
            "${PREFIX_EXORCIST}Sense the Unseen",
            16,
            DED_EXORCIST
        ),
        //Soul Warden
        DupedFeat(
            "${PREFIX_CLERIC}Domain Initiate",
            "${PREFIX_SOUL_WARDEN}Domain Initiate",
            4,
            DED_SOUL_WARDEN
        ),
        DupedFeat("${PREFIX_WIZARD}Familiar", "${PREFIX_SOUL_WARDEN}Familiar", 4, DED_SOUL_WARDEN),
        DupedFeat(
            "${PREFIX_CLERIC}Expanded Domain Initiate",
            "${PREFIX_SOUL_WARDEN}Expanded Domain Initiate",
            8,
            DED_SOUL_WARDEN
        ),
        DupedFeat(
            "${PREFIX_CLERIC}Advanced Domain",
            "${PREFIX_SOUL_WARDEN}Advanced Domain",
            16,
            DED_SOUL_WARDEN
        ),
        //Ghoul Dedication
        DupedFeat(
            "${PREFIX_MONK}Guarded Movement",
            "${PREFIX_GHOUL}Guarded Movement",
            6,
            DED_GHOUL
        ),
        DupedFeat(
            "ROGUE_Reactive Pursuit",
            "${PREFIX_GHOUL}Reactive Pursuit",
            6,
            DED_GHOUL
        ),
        DupedFeat("${PREFIX_MONK}Wall Run", "${PREFIX_GHOUL}Wall Run", 10, DED_GHOUL),
        //Archetype Lich
        DupedFeat(
            "${PREFIX_WIZARD}Magic Sense",
            "ARCHETYPE_LICH Magic Sense",
            14,
            "ARCHETYPE_Lich Dedication"
        ),
        //Zombie Dedication
        DupedFeat(
            "BARBARIAN_Bashing Charge",
            "${PREFIX_ZOMBIE}Bashing Charge",
            4,
            DED_ZOMBIE
        ),
        DupedFeat("${PREFIX_FIGHTER}Combat Grab", "${PREFIX_ZOMBIE}Combat Grab", 4, DED_ZOMBIE),
        DupedFeat("${PREFIX_MONK}Crushing Grab", "${PREFIX_ZOMBIE}Crushing Grab", 4, DED_ZOMBIE),
        DupedFeat("${PREFIX_MONK}Wall Run", "${PREFIX_ZOMBIE}Wall Run", 14, DED_ZOMBIE),
        //City Agent
        DupedFeat(
            "ROGUE_Plant Evidence",
            "${PREFIX_CITY_AGENT}Plant Evidence",
            4,
            DED_CITY_AGENT
        ),
        DupedFeat(
            "ROGUE_Quick Draw",
            "${PREFIX_CITY_AGENT}Quick Draw",
            4,
            DED_CITY_AGENT
        ),
        DupedFeat(
            "ROGUE_Reactive Pursuit",
            "${PREFIX_CITY_AGENT}Reactive Pursuit",
            6,
            DED_CITY_AGENT
        ),
        DupedFeat(
            "${PREFIX_RANGER}Running Reload",
            "${PREFIX_CITY_AGENT}Running Reload",
            6,
            DED_CITY_AGENT
        ),
        DupedFeat(
            "${PREFIX_RANGER}Snap Shot",
            "${PREFIX_CITY_AGENT}Snap Shot",
            10,
            DED_CITY_AGENT
        ),
        DupedFeat(
            "ROGUE_Instant Opening",
            "${PREFIX_CITY_AGENT}Instant Opening",
            18,
            DED_CITY_AGENT
        ),
        //Knight Vigilant
        DupedFeat(
            "${PREFIX_CHAMPION}Shield Warden",
            "${PREFIX_KNIGHT_VIGILANT}Shield Warden",
            8,
            DED_KNIGHT_VIGILANT
        ),
        DupedFeat(
            "${PREFIX_FIGHTER}Mirror Shield",
            "${PREFIX_KNIGHT_VIGILANT}Mirror Shield",
            12,
            DED_KNIGHT_VIGILANT
        ),
        //Knight Reclaimant
        DupedFeat(
            "ROGUE_Reactive Pursuit",
            "${PREFIX_KNIGHT_RECLAIMANT}Reactive Pursuit",
            8,
            DED_KNIGHT_RECLAIMANT
        ),
        DupedFeat(
            "ROGUE_Scout's Warning",
            "${PREFIX_KNIGHT_RECLAIMANT}Scout's Warning",
            8,
            DED_KNIGHT_RECLAIMANT
        ),
        DupedFeat(
            "ROGUE_Sneak Savant",
            "${PREFIX_KNIGHT_RECLAIMANT}Sneak Savant",
            12,
            DED_KNIGHT_RECLAIMANT
        ),
        DupedFeat(
            "${PREFIX_RANGER}Camouflage",
            "${PREFIX_KNIGHT_RECLAIMANT}Camouflage",
            12,
            DED_KNIGHT_RECLAIMANT
        ),
        //Bastion Dedication
        DupedFeat(
            "${PREFIX_CHAMPION}Agile Shield Grip",
            "${PREFIX_BASTION}Agile Shield Grip",
            4,
            DED_BASTION
        ),
        DupedFeat(
            "${PREFIX_CHAMPION}Everstand Stance",
            "${PREFIX_BASTION}Everstand Stance",
            4,
            DED_BASTION
        ),
        DupedFeat(
            "${PREFIX_CHAMPION}Everstand Strike",
            "${PREFIX_BASTION}Everstand Strike",
            6,
            DED_BASTION
        ),
        //Living Vessel Pactbinder
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_PACTBINDER_Pact of Fey Glamour",
            "${PREFIX_LIVING_VESSEL}Pact of Fey Glamour",
            4,
            DED_LIVING_VESSEL,
            DED_PACTBINDER
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_PACTBINDER_Pact of Draconic Fury",
            "${PREFIX_LIVING_VESSEL}Pact of Draconic Fury",
            6,
            DED_LIVING_VESSEL,
            DED_PACTBINDER
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_PACTBINDER_Pact of Infernal Prowess",
            "${PREFIX_LIVING_VESSEL}Pact of Infernal Prowess",
            8,
            DED_LIVING_VESSEL,
            DED_PACTBINDER
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_PACTBINDER_Pact of the Final Breath",
            "${PREFIX_LIVING_VESSEL}Pact of the Final Breath",
            12,
            DED_LIVING_VESSEL,
            DED_PACTBINDER
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_PACTBINDER_Pact of Eldritch Eyes",
            "${PREFIX_LIVING_VESSEL}Pact of Eldritch Eyes",
            14,
            DED_LIVING_VESSEL,
            DED_PACTBINDER
        ),
        //Mask Wizard/Druid
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Vigilant Mask",
            "${PREFIX_ARCHE_WIZARD}Vigilant Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Protective Spirit Mask",
            "${PREFIX_ARCHE_WIZARD}Protective Spirit Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Emancipator's Mask",
            "${PREFIX_ARCHE_WIZARD}Emancipator's Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Cunning Trickster Mask",
            "${PREFIX_ARCHE_WIZARD}Cunning Trickster Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Sky Master Mask",
            "${PREFIX_ARCHE_WIZARD}Sky Master Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Storyteller's Mask",
            "${PREFIX_ARCHE_WIZARD}Storyteller's Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Stalking Feline Mask",
            "${PREFIX_ARCHE_WIZARD}Stalking Feline Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Grand Medic's Mask",
            "${PREFIX_ARCHE_WIZARD}Grand Medic's Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Thick Hide Mask",
            "${PREFIX_ARCHE_WIZARD}Thick Hide Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Tireless Guide's Mask",
            "${PREFIX_ARCHE_WIZARD}Tireless Guide's Mask",
            20,
            DED_WIZARD,
            DED_DRUID
        ),
        //Dandy Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Feeling Your Oats",
            "${PREFIX_DANDY}Feeling Your Oats",
            6,
            DED_DANDY,
            DED_CELEBRITY
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Statement Strut",
            "${PREFIX_DANDY}Statement Strut",
            8,
            DED_DANDY,
            DED_CELEBRITY
        ),
        //Gladiator Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Big Debut",
            "${PREFIX_GLADIATOR}Big Debut",
            10,
            DED_GLADIATOR,
            DED_CELEBRITY
        ),
        //Duelist Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Tut-Tut",
            "${PREFIX_DUELIST}Tut-Tut",
            4,
            DED_DUELIST,
            DED_DANDY
        ),
        //Pirate Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Cutting Flattery",
            "${PREFIX_PIRATE}Cutting Flattery",
            5,
            DED_PIRATE,
            DED_DANDY
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Watch This!",
            "${PREFIX_DUELIST}Watch This!",
            6,
            DED_DUELIST,
            DED_PIRATE
        ),
        //Archeologist Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_We're on the List",
            "${PREFIX_ARCHAEOLOGIST}We're on the List",
            3,
            DED_ARCHAEOLOGIST,
            DED_ALTER_EGO
        ),
        //Vigilante Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_It Was Me All Along!",
            "${PREFIX_VIGILANTE}It Was Me All Along!",
            14,
            DED_VIGILANTE,
            DED_ALTER_EGO
        ),
        //Scout Dedication
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_Rebel's Map",
            "${PREFIX_SCOUT}Rebel's Map",
            4,
            DED_SCOUT,
            DED_HORIZON_WALKER
        ),
        //Stalwart Defender
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_SENTINEL_Steel Skin",
            "${PREFIX_STALWART_DEFENDER}Steel Skin",
            6,
            DED_STALWART_DEFENDER,
            DED_SENTINEL
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_SENTINEL_Armored Rebuff",
            "${PREFIX_STALWART_DEFENDER}Armored Rebuff",
            10,
            DED_STALWART_DEFENDER,
            DED_SENTINEL
        ),
        ArchetypeToArchetypeDupedFeat(
            "ARCHETYPE_SENTINEL_Mighty Bulwark",
            "${PREFIX_STALWART_DEFENDER}Mighty Bulwark",
            12,
            DED_STALWART_DEFENDER,
            DED_SENTINEL
        ),
        //TIME MAGE
        DupedFeat(
            "${PREFIX_ORACLE}Read Disaster",
            "${PREFIX_TIME_MAGE}Read Disaster",
            10,
            DED_TIME_MAGE
        ),
        DupedFeat(
            "${PREFIX_ORACLE}Quickened Casting",
            "${PREFIX_TIME_MAGE}Quickened Casting",
            12,
            DED_TIME_MAGE
        ),
        DupedFeat(
            "INVESTIGATOR_Plot the Future",
            "${PREFIX_TIME_MAGE}Plot the Future",
            16,
            DED_TIME_MAGE
        ),
        DupedFeat(
            "${PREFIX_SORCERER}Echoing Spell",
            "${PREFIX_TIME_MAGE}Echoing Spell",
            20,
            DED_TIME_MAGE
        )
    )

    //Class feats duped into other class feats
    val LIST_CLASS_DUPED_FEATS = arrayListOf(
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Agile Shield Grip",
            newFeatID = "${PREFIX_FIGHTER}Agile Shield Grip",
            featGroup = "Fighter Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Devoted Guardian",
            newFeatID = "${PREFIX_FIGHTER}Devoted Guardian",
            featGroup = "Fighter Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Reliable Squire",
            newFeatID = "${PREFIX_BARD}Reliable Squire",
            featGroup = "Bard Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Resilient Mind",
            newFeatID = "${PREFIX_CLERIC}Resilient Mind",
            featGroup = "Cleric Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_FIGHTER}United Assault",
            newFeatID = "${PREFIX_RANGER}United Assault",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Inspiring Resilience",
            newFeatID = "${PREFIX_BARD}Inspiring Resilience",
            featGroup = "Bard Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Knock Sense",
            newFeatID = "${PREFIX_FIGHTER}Knock Sense",
            featGroup = "Fighter Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Prayer-Touched Weapon",
            newFeatID = "${PREFIX_ORACLE}CLERIC_Prayer-Touched Weapon",
            featGroup = "Oracle Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Detonating Spell",
            newFeatID = "${PREFIX_ORACLE}Detonating Spell",
            featGroup = "Oracle Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Detonating Spell",
            newFeatID = "${PREFIX_SORCERER}Detonating Spell",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Detonating Spell",
            newFeatID = "${PREFIX_WITCH}Detonating Spell",
            featGroup = "Witch Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Detonating Spell",
            newFeatID = "${PREFIX_WIZARD}Detonating Spell",
            featGroup = "Wizard Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_SORCERER}Divine Emissary",
            newFeatID = "${PREFIX_WITCH}Divine Emissary",
            featGroup = "Witch Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Shield Wall",
            newFeatID = "${PREFIX_FIGHTER}Shield Wall",
            featGroup = "Fighter Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_FIGHTER}Knight's Retaliation",
            newFeatID = "${PREFIX_SWASHBUCKLER}Knight's Retaliation",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Consecrate Spell",
            newFeatID = "${PREFIX_ORACLE}Consecrate Spell",
            featGroup = "Oracle Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Consecrate Spell",
            newFeatID = "${PREFIX_SORCERER}Consecrate Spell",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "BARBARIAN_Corpse-Killer's Defiance",
            newFeatID = "${PREFIX_SWASHBUCKLER}Corpse-Killer's Defiance",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Holy Light",
            newFeatID = "${PREFIX_CLERIC}Holy Light",
            featGroup = "Cleric Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Miraculous Intervention",
            newFeatID = "${PREFIX_CLERIC}Miraculous Intervention",
            featGroup = "Cleric Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CHAMPION}Necromantic Deflection",
            newFeatID = "${PREFIX_DRUID}Necromantic Deflection",
            featGroup = "Druid Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Shared Sight",
            newFeatID = "${PREFIX_SORCERER}Shared Sight",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Purifying Breeze",
            newFeatID = "${PREFIX_ORACLE}Purifying Breeze",
            featGroup = "Oracle Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_CLERIC}Purifying Breeze",
            newFeatID = "${PREFIX_SORCERER}Purifying Breeze",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_CHAMPION}Irezoko Tattoo",
            featGroup = "Champion Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_CLERIC}Irezoko Tattoo",
            featGroup = "Cleric Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_DRUID}Irezoko Tattoo",
            featGroup = "Druid Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_MAGUS}Irezoko Tattoo",
            featGroup = "Magus Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_MONK}Irezoko Tattoo",
            featGroup = "Monk Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_ORACLE}Irezoko Tattoo",
            featGroup = "Oracle Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_PSYCHIC}Irezoko Tattoo",
            featGroup = "Psychic Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_RANGER}Irezoko Tattoo",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_SORCERER}Irezoko Tattoo",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_SUMMONER}Irezoko Tattoo",
            featGroup = "Summoner Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_WITCH}Irezoko Tattoo",
            featGroup = "Witch Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Irezoko Tattoo",
            newFeatID = "${PREFIX_WIZARD}Irezoko Tattoo",
            featGroup = "Wizard Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Masquerade of Seasons Stance",
            newFeatID = "${PREFIX_ROGUE}Masquerade of Seasons Stance",
            featGroup = "Rogue Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Masquerade of Seasons Stance",
            newFeatID = "${PREFIX_SWASHBUCKLER}Masquerade of Seasons Stance",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Pirouette",
            newFeatID = "${PREFIX_ROGUE}Pirouette",
            featGroup = "Rogue Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Pirouette",
            newFeatID = "${PREFIX_SWASHBUCKLER}Pirouette",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Grand Dance",
            newFeatID = "${PREFIX_ROGUE}Grand Dance",
            featGroup = "Rogue Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Grand Dance",
            newFeatID = "${PREFIX_SWASHBUCKLER}Grand Dance",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Green Watch Initiate",
            newFeatID = "${PREFIX_INVESTIGATOR}Green Watch Initiate",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Green Watch Initiate",
            newFeatID = "${PREFIX_RANGER}Green Watch Initiate",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Defy Fey",
            newFeatID = "${PREFIX_INVESTIGATOR}Defy Fey",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Defy Fey",
            newFeatID = "${PREFIX_RANGER}Defy Fey",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Fey Tracker",
            newFeatID = "${PREFIX_INVESTIGATOR}Fey Tracker",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Fey Tracker",
            newFeatID = "${PREFIX_RANGER}Fey Tracker",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Greenwatch Veteran",
            newFeatID = "${PREFIX_INVESTIGATOR}Greenwatch Veteran",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Greenwatch Veteran",
            newFeatID = "${PREFIX_RANGER}Greenwatch Veteran",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Unseen Passage",
            newFeatID = "${PREFIX_INVESTIGATOR}Unseen Passage",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Unseen Passage",
            newFeatID = "${PREFIX_RANGER}Unseen Passage",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Green Watcher",
            newFeatID = "${PREFIX_INVESTIGATOR}Green Watcher",
            featGroup = "Investigator Feat"
        ),
        DupedClassFeat(
            originalFeatID = "GUNSLINGER_Green Watcher",
            newFeatID = "${PREFIX_RANGER}Green Watcher",
            featGroup = "Ranger Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Spelldance",
            newFeatID = "${PREFIX_SORCERER}Spelldance",
            featGroup = "Sorcerer Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Spelldance",
            newFeatID = "${PREFIX_WITCH}Spelldance",
            featGroup = "Witch Feat"
        ),
        DupedClassFeat(
            originalFeatID = "${PREFIX_BARD}Spelldance",
            newFeatID = "${PREFIX_WIZARD}Spelldance",
            featGroup = "Wizard Feat"
        ),
        DupedClassFeat(
            originalFeatID = "ROGUE_Dazzling Diversion",
            newFeatID = "${PREFIX_SWASHBUCKLER}Dazzling Diversion",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "ROGUE_Dazzling Display",
            newFeatID = "${PREFIX_SWASHBUCKLER}Dazzling Display",
            featGroup = "Swashbuckler Feat"
        ),
        DupedClassFeat(
            originalFeatID = "ROGUE_Dazzling Display",
            newFeatID = "${PREFIX_FIGHTER}Dazzling Display",
            featGroup = "Fighter Feat"
        ),
        DupedClassFeat(
            originalFeatID = "ROGUE_Dazzling Display",
            newFeatID = "${PREFIX_RANGER}Dazzling Display",
            featGroup = "Ranger Feat"
        )
    )
}
