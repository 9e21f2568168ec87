/*
 * Works out which archetype feats a character may pick, starting from the dedication IDs held in a
 * CharacterSnapshot and the "Archetype Feat" table from the feat manager. getArchetypeFeats
 * returns every dedication feat plus the non-skill archetype feats whose required feat is one of
 * the character's dedications, then adds shared dragon feats and feats unlocked by two named
 * pieces of equipment; getArchetypeSkillFeats returns the skill-trait counterpart. Both gather
 * matches in a fresh HashMap keyed by feat ID, so a feat reached by several routes appears once.
 * The class-dedication constants let isSameDedicationAsClass spot a multiclass dedication for the
 * character's own class.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot
import com.belsatro.pathbuilder2e.backend.data.DataControl
import java.util.Locale

object ArchetypeFeatLogic {

    /**
     * Multiclass dedication feat IDs are the "ARCHETYPE_" prefix followed by the feat name, with
     * an extra upper-case class segment for Oracle, Witch, Swashbuckler and Investigator;
     * isSameDedicationAsClass compares them by exact string equality.
     */
    const val DEDICATION_FIGHTER = "ARCHETYPE_Fighter Dedication"
    const val DEDICATION_ROGUE = "ARCHETYPE_Rogue Dedication"
    const val DEDICATION_WIZARD = "ARCHETYPE_Wizard Dedication"
    const val DEDICATION_CLERIC = "ARCHETYPE_Cleric Dedication"
    const val DEDICATION_ALCHEMIST = "ARCHETYPE_Alchemist Dedication"
    const val DEDICATION_BARBARIAN = "ARCHETYPE_Barbarian Dedication"
    const val DEDICATION_BARD = "ARCHETYPE_Bard Dedication"
    const val DEDICATION_DRUID = "ARCHETYPE_Druid Dedication"
    const val DEDICATION_MONK = "ARCHETYPE_Monk Dedication"
    const val DEDICATION_CHAMPION = "ARCHETYPE_Champion Dedication"
    const val DEDICATION_RANGER = "ARCHETYPE_Ranger Dedication"
    const val DEDICATION_SORCERER = "ARCHETYPE_Sorcerer Dedication"
    const val DEDICATION_ORACLE = "ARCHETYPE_ORACLE_Oracle Dedication"
    const val DEDICATION_WITCH = "ARCHETYPE_WITCH_Witch Dedication"
    const val DEDICATION_SWASHBUCKLER = "ARCHETYPE_SWASHBUCKLER_Swashbuckler Dedication"
    const val DEDICATION_INVESTIGATOR = "ARCHETYPE_INVESTIGATOR_Investigator Dedication"
    const val DEDICATION_MAGUS = "ARCHETYPE_Magus Dedication"
    const val DEDICATION_SUMMONER = "ARCHETYPE_Summoner Dedication"
    const val DEDICATION_INVENTOR = "ARCHETYPE_Inventor Dedication"
    const val DEDICATION_GUNSLINGER = "ARCHETYPE_Gunslinger Dedication"
    const val DEDICATION_PSYCHIC = "ARCHETYPE_Psychic Dedication"
    const val DEDICATION_THAUMARUGE = "ARCHETYPE_Thaumaturge Dedication"
    const val DEDICATION_KINETICIST = "ARCHETYPE_Kineticist Dedication"
    //maps a class name to that class's multiclass dedication
    val HASHMAP_CLASS_TO_CLASS_DEDICATIONS: Map<String, String> = mapOf(
        "Fighter" to DEDICATION_FIGHTER,
        "Rogue" to DEDICATION_ROGUE,
        "Wizard" to DEDICATION_WIZARD,
        "Cleric" to DEDICATION_CLERIC,
        "Alchemist" to DEDICATION_ALCHEMIST,
        "Barbarian" to DEDICATION_BARBARIAN,
        "Bard" to DEDICATION_BARD,
        "Druid" to DEDICATION_DRUID,
        "Monk" to DEDICATION_MONK,
        "Champion" to DEDICATION_CHAMPION,
        "Ranger" to DEDICATION_RANGER,
        "Sorcerer" to DEDICATION_SORCERER,
        "Oracle" to DEDICATION_ORACLE,
        "Witch" to DEDICATION_WITCH,
        "Swashbuckler" to DEDICATION_SWASHBUCKLER,
        "Investigator" to DEDICATION_INVESTIGATOR,
        "Magus" to DEDICATION_MAGUS,
        "Summoner" to DEDICATION_SUMMONER,
        "Inventor" to DEDICATION_INVENTOR,
        "Gunslinger" to DEDICATION_GUNSLINGER,
        "Psychic" to DEDICATION_PSYCHIC,
        "Thaumaturge" to DEDICATION_THAUMARUGE,
        "Kineticist" to DEDICATION_KINETICIST,
    )

    /**
     * Holds, as an array, the same 23 dedication IDs that are the values of
     * HASHMAP_CLASS_TO_CLASS_DEDICATIONS.
     */
    val DEDICATION_MULTICLASS_FEATS = arrayOf(
        DEDICATION_FIGHTER, DEDICATION_ROGUE, DEDICATION_WIZARD, DEDICATION_CLERIC, DEDICATION_ALCHEMIST,
        DEDICATION_BARBARIAN, DEDICATION_BARD, DEDICATION_DRUID, DEDICATION_MONK, DEDICATION_CHAMPION,
        DEDICATION_RANGER, DEDICATION_SORCERER, DEDICATION_ORACLE,
        DEDICATION_WITCH, DEDICATION_SWASHBUCKLER, DEDICATION_INVESTIGATOR,
        DEDICATION_MAGUS, DEDICATION_SUMMONER, DEDICATION_INVENTOR, DEDICATION_GUNSLINGER, DEDICATION_PSYCHIC,
        DEDICATION_THAUMARUGE, DEDICATION_KINETICIST)
    /**
     * Feat IDs offered to a character holding either the Dragon Mage or the Draconic Ravager
     * dedication, provided the feat table has them; getArchetypeFeats looks each one up by ID
     * rather than matching on traits.
     */
    val ARRAY_DRAGON_ARCHETYPE_SHARED_FEATS = arrayOf(
        //multiple Shared Dedication
        "ARCHETYPE_DRAGON_Breath of the Dragon",
        "ARCHETYPE_DRAGON_Fool's Wisdom",
        "ARCHETYPE_DRAGON_Terrifying Rebuke",
        "ARCHETYPE_DRAGON_Dream Shimmer",
        "ARCHETYPE_DRAGON_Jester's Jeer",
        "ARCHETYPE_DRAGON_Piezo Breath",
        "ARCHETYPE_DRAGON_Thought Travel",
        "ARCHETYPE_DRAGON_Absolute Cold",
        "ARCHETYPE_DRAGON_Adapt Resistance",
        "ARCHETYPE_DRAGON_Cerulean Hazard Sense",
        "ARCHETYPE_DRAGON_Exaggerate Weakness",
        "ARCHETYPE_DRAGON_Grave Breath",
        "ARCHETYPE_DRAGON_Incredible Resistance",
        "ARCHETYPE_DRAGON_Oppressive Heat",
        "ARCHETYPE_DRAGON_Primeval Fire",
        "ARCHETYPE_DRAGON_Widen Breath",
        "ARCHETYPE_DRAGON_Delirium Breath",
        "ARCHETYPE_DRAGON_Laughing Gas Breath",
        "ARCHETYPE_DRAGON_Mushroom Burst",
        "ARCHETYPE_DRAGON_Piezoelectric Shock",
        "ARCHETYPE_DRAGON_Slowing Gas Breath",
        "ARCHETYPE_DRAGON_Stupefying Breath",
        "ARCHETYPE_DRAGON_Vacuum Breath",
        "ARCHETYPE_DRAGON_Wave Breath",
        "ARCHETYPE_DRAGON_Commanding Breath",
        "ARCHETYPE_DRAGON_Dragon Chill",
        "ARCHETYPE_DRAGON_Dragon Heat",
        "ARCHETYPE_DRAGON_Electricity Aura",
        "ARCHETYPE_DRAGON_Entropic Breath",
        "ARCHETYPE_DRAGON_Lingering Breath",
        "ARCHETYPE_DRAGON_Magic Resistance",
        "ARCHETYPE_DRAGON_Mental Static Aura",
        "ARCHETYPE_DRAGON_Overwhelming Spice",
        "ARCHETYPE_DRAGON_Paralyzing Gas Breath",
        "ARCHETYPE_DRAGON_Repulsion Gas Breath",
        "ARCHETYPE_DRAGON_Seeking Breath",
        "ARCHETYPE_DRAGON_Shadow Breath",
        "ARCHETYPE_DRAGON_Stunning Venom Breath",
        "ARCHETYPE_DRAGON_Sleep Gas Breath",
        "ARCHETYPE_DRAGON_Suffocating Breath",
        "ARCHETYPE_DRAGON_Sweltering Heat",
        "ARCHETYPE_DRAGON_Weakening Gas Breath",
        "ARCHETYPE_DRAGON_Blizzard",
        "ARCHETYPE_DRAGON_Gleaming Armor",
        "ARCHETYPE_DRAGON_Hindering Shards",
        "ARCHETYPE_DRAGON_Miasma",
        "ARCHETYPE_DRAGON_Mist Breath",
        "ARCHETYPE_DRAGON_Rebuking Breath",
        "ARCHETYPE_DRAGON_Vortex",
        "ARCHETYPE_DRAGON_Aura of Fear",
        "ARCHETYPE_DRAGON_Void Gaze",
        "ARCHETYPE_DRAGON_Vortex Pull",
        "ARCHETYPE_DRAGON_Golden Luck",
        "ARCHETYPE_DRAGON_Stunning Electricity",
        "ARCHETYPE_DRAGON_Undetectable Essence",
        "ARCHETYPE_DRAGON_Inspire Envoy",
        "ARCHETYPE_DRAGON_Slow Aura",
        "ARCHETYPE_DRAGON_Tidal Wave",

        )

    /**
     * Returns the archetype feats the character may choose, keyed by feat ID. Dedication feats
     * pass unconditionally; other archetype feats pass only when one of the character's
     * dedications satisfies hasRequiredFeat. For example, a feat whose traits read "Archetype" and
     * which requires Fighter Dedication is offered only if that ID is among the snapshot's
     * dedication keys, while a feat with the "Dedication" trait is offered to everyone.
     */
    fun getArchetypeFeats(dataControl: DataControl, characterBuild: CharacterBuild,
        characterSnapshot: CharacterSnapshot, featRef:String?, byLevel:Int): HashMap<String, FeatInformation> {
        val hashMapFeats = HashMap<String, FeatInformation>()
        //add Archetype feats that our player has dedications for

        val listPlayerArchetypes = ArrayList(characterSnapshot.hashMapDedicationFeats.keys)
        // Dedications from both snapshot maps count; an ID present in both is simply listed twice,
        // which only repeats an identical put below.
        listPlayerArchetypes.addAll(characterSnapshot.hashMapDedicationFeatsUnrestrictedChannel.keys)

        // The whole archetype table for the build's rules set is scanned; each check below
        // lower-cases the traits string and tests for a substring, so "Dedication" and
        // "dedication" match alike.
        val hashMapArchetypes = dataControl.managerFeats.getHashMapFeats("Archetype Feat", characterBuild.characterData.isRemastered)
        for (archetypeFeat in hashMapArchetypes.values) {
            // Dedication feats are added whatever the character already holds, and this branch is
            // tested before the skill check, so a dedication that also carries the skill trait
            // lands here.
            if (archetypeFeat.getTraits().lowercase(Locale.ROOT).contains("dedication")) {
                hashMapFeats[archetypeFeat.id] = archetypeFeat
            } else if (archetypeFeat.getTraits().lowercase(Locale.ROOT).contains("archetype") && !archetypeFeat.getTraits().lowercase(
                    Locale.ROOT).contains("skill")) {
                // There is no break after a match: a feat satisfied by several dedications is put
                // again under the same key, which leaves the map unchanged.
                for (archetypeDedication in listPlayerArchetypes) {
                    if (archetypeFeat.hasRequiredFeat(archetypeDedication)) {
                        hashMapFeats[archetypeFeat.id] = archetypeFeat
                    }
                }
            }
        }
        // The shared dragon feats are gated on these two exact dedication IDs, not on
        // hasRequiredFeat.
        if (listPlayerArchetypes.contains("ARCHETYPE_DRAGON_Dragon Mage Dedication") || listPlayerArchetypes.contains("ARCHETYPE_DRAGON_Draconic Ravager Dedication")) {
            for (shared in ARRAY_DRAGON_ARCHETYPE_SHARED_FEATS) {
                val dragonFeat = dataControl.managerFeats.getFeatInformation(shared, characterBuild.isRemastered)
                if (dragonFeat != null) {
                    // Stored under the ID that was looked up, not dragonFeat.id; an ID missing
                    // from the table is skipped silently.
                    hashMapFeats[shared] = dragonFeat
                }
            }
        }
        // Item names are matched exactly; owning two copies of an item repeats the scan but adds
        // nothing new.
        for (gear in characterBuild.characterData.listPlayerEquipment) {
            if (gear.name == "Gelid Shard") {
                getGelidShardrFeats(dataControl, characterBuild, hashMapFeats)
            } else if (gear.name == "Ursine Avenger Hood") {
                getUrsineAvengerFeats(dataControl, characterBuild, hashMapFeats)
            }
        }
        return hashMapFeats
    }

    /**
     * Adds every archetype feat whose traits contain "Ursine Avenger", matched case-sensitively,
     * with no dedication check; it runs only when the character owns an Ursine Avenger Hood.
     */
    private fun getUrsineAvengerFeats(dataControl: DataControl, characterBuild: CharacterBuild, hashMapFeats: HashMap<String, FeatInformation>
    ) {
        val hashMapArchetypes = dataControl.managerFeats.getHashMapFeats("Archetype Feat", characterBuild.characterData.isRemastered)
        for (feat in hashMapArchetypes.values) {
            if (feat.getTraits().contains("Ursine Avenger")) {
                hashMapFeats[feat.id] = feat
            }
        }
    }

    /**
     * Same scan as getUrsineAvengerFeats, keyed on the "Gelid Shard" trait text and run only when
     * a Gelid Shard is owned.
     */
    private fun getGelidShardrFeats(dataControl: DataControl, characterBuild: CharacterBuild, hashMapFeats: HashMap<String, FeatInformation>
    ) {
        val hashMapArchetypes = dataControl.managerFeats.getHashMapFeats("Archetype Feat", characterBuild.characterData.isRemastered)
        for (feat in hashMapArchetypes.values) {
            if (feat.getTraits().contains("Gelid Shard")) {
                hashMapFeats[feat.id] = feat
            }
        }
    }

    /**
     * Counterpart of getArchetypeFeats for skill feats: only feats whose traits contain both
     * "archetype" and "skill" are kept, and each needs one of the character's dedications, from
     * either snapshot map, to satisfy hasRequiredFeat. Dedication feats are not offered
     * unconditionally here as they are there.
     */
    fun getArchetypeSkillFeats(
        dataControl: DataControl, characterBuild: CharacterBuild,
        characterSnapshot: CharacterSnapshot, featRef:String?, byLevel:Int
    ): HashMap<String, FeatInformation> {
        val hashMapFeats = HashMap<String, FeatInformation>()
        val listPlayerArchetypes = ArrayList(characterSnapshot.hashMapDedicationFeats.keys)
        listPlayerArchetypes.addAll(characterSnapshot.hashMapDedicationFeatsUnrestrictedChannel.keys)
        val hashMapArchetypes = dataControl.managerFeats.getHashMapFeats("Archetype Feat", characterBuild.characterData.isRemastered)
        for (archetypeFeat in hashMapArchetypes.values) {
            if (archetypeFeat.getTraits().lowercase(Locale.ROOT).contains("archetype")) {
                if (archetypeFeat.getTraits().lowercase(Locale.ROOT).contains("skill")) {
                    for (archetypeDedication in listPlayerArchetypes) {
                        if (archetypeFeat.hasRequiredFeat(archetypeDedication)) {
                            hashMapFeats[archetypeFeat.id] = archetypeFeat
                        }
                    }
                }
            }
        }
        return hashMapFeats
    }

    /**
     * checks if the requested feat ID is the dedication of the current character's own class.
     */
    fun isSameDedicationAsClass(characterBuild: CharacterBuild, featID: String): Boolean{
        // An unknown or null class name finds no entry and gives false. For className "Fighter"
        // the lookup yields "ARCHETYPE_Fighter Dedication", so only that exact feat ID returns
        // true; the map keys are case-sensitive.
        val dedication = HASHMAP_CLASS_TO_CLASS_DEDICATIONS[characterBuild.characterData.className] ?: return false
        return (dedication == featID)
    }
}
