/*
 * Works out one proficiency's rank at a given character level from effects that features record
 * under their own reference strings, then turns that rank into a final total. The add, set and
 * remove methods only write into the hash maps. Nothing is computed until getProficiencyAtLevel,
 * or its exclusion variant, replays levels 1 up to the requested level in order. The companion's
 * static helpers then add the character level when isAddLevelToProficiency asks for it. They have
 * separate feat-based rules for untrained weapons and skills.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import kotlin.math.floor

@Suppress("unused")
open class Proficiency {
    /**
     * Maps a reference to the level at which it grants one step of increase; re-adding a reference
     * replaces its level, so each reference yields at most one increase.
     */
    @JvmField
    var hashMapProficiencyIncreases: HashMap<String, Int> = HashMap<String, Int>()
    /**
     * Maps a reference to a rank that the proficiency is raised to, never lowered to, from the
     * stored level onward.
     */
    @JvmField
    var hashMapProficiencyLevelSets: HashMap<String, ProficiencyLevelSet> = HashMap<String, ProficiencyLevelSet>()
    /**
     * Maps a reference to the level where it moves Untrained to Trained or Trained to Expert; at
     * Expert or above the entry has no effect.
     */
    @JvmField
    var hashMapTrainedOrExpert: HashMap<String, Int> = HashMap<String, Int>()
    /**
     * Per-reference caps: an increase from a reference is dropped when the stepped-up rank would
     * exceed its cap; references with no entry are uncapped.
     */
    @JvmField
    var hashMapMaxTrainingForReference: HashMap<String, Int> = HashMap<String, Int>()

    // Bonuses indexed by bonus type, then by reference
    @JvmField
    var hashMapBonusesByType = HashMap<Int, HashMap<String, ProficiencyBonus>>()

    /**
     * Within each level, level sets apply first, then trained-or-expert steps, then capped
     * increases, so every step builds on the rank earlier steps produced. Example: a set of
     * TRAINED at level 1 plus a trained-or-expert entry at level 1 gives EXPERT. A set of TRAINED
     * at level 2 then leaves it at EXPERT. A level below 1 is an empty range and returns
     * UNTRAINED.
     */
    fun getProficiencyAtLevel(level: Int): Int {
        var proficiencyAtLevel = PROFICIENCY_UNTRAINED
        for (currentEvalLevel in 1..level) {
            for (proficiencyLevelSet in hashMapProficiencyLevelSets.values) if (proficiencyLevelSet.level == currentEvalLevel) if (proficiencyLevelSet.proficiencyLevel > proficiencyAtLevel) proficiencyAtLevel =
                proficiencyLevelSet.proficiencyLevel
            for (levelTrained in hashMapTrainedOrExpert.values) if (levelTrained != null) {
                if (currentEvalLevel == levelTrained) {
                    // Entries at the same level apply one after another, so two entries at level 1
                    // take Untrained to Expert and a third leaves Expert unchanged.
                    if (proficiencyAtLevel == PROFICIENCY_UNTRAINED) proficiencyAtLevel =
                        PROFICIENCY_TRAINED else if (proficiencyAtLevel == PROFICIENCY_TRAINED) proficiencyAtLevel =
                        PROFICIENCY_EXPERT
                }
            }
            for (s: String in hashMapProficiencyIncreases.keys) {
                // Only increases scheduled at exactly this level fire, so each stored increase
                // fires once during the replay.
                if (currentEvalLevel == hashMapProficiencyIncreases[s]!!) {
                    //Check if this would be a legal increase...
                    if (proficiencyAtLevel < PROFICIENCY_LEGENDARY) {
                        // The cap check sees the rank reached so far in this level, including
                        // level sets, trained-or-expert steps and earlier increases.
                        if (isLegalIncrease(s, proficiencyAtLevel)) {
                            proficiencyAtLevel =
                                BackendUtils.getIncreasedProficiency(
                                    proficiencyAtLevel
                                )
                        }
                    }
                }
            }
        }
        return proficiencyAtLevel
    }

    fun getProficiencyAtLevelExcludingThisReference(level: Int, reference: String): Int {
        return getProficiencyAtLevelExcludingReferences(level, arrayListOf(reference))
    }

    /**
     * Same replay as getProficiencyAtLevel, but level sets and increases whose reference is in
     * listExcluded are skipped. Trained-or-expert entries are not filtered and always count. An
     * empty list gives the same result as getProficiencyAtLevel.
     */
    fun getProficiencyAtLevelExcludingReferences(
        level: Int,
        listExcluded: ArrayList<String>
    ): Int {
        var proficiencyAtLevel = PROFICIENCY_UNTRAINED

        //Search for the highest granted proficiency for the level
        for (currentEvalLevel in 1..level) {
            // 1. Apply permanent proficiency settings to the selected skill.
            for (reference in hashMapProficiencyLevelSets.keys) {
                if (!listExcluded.contains(reference))
                    if (hashMapProficiencyLevelSets[reference]!!.level == currentEvalLevel)
                        if (hashMapProficiencyLevelSets[reference]!!.proficiencyLevel > proficiencyAtLevel)
                            proficiencyAtLevel =
                                hashMapProficiencyLevelSets[reference]!!.proficiencyLevel
            }

            // 2. Apply Trained, Expert, or similar effects to the selected skill.
            for (levelTrained in hashMapTrainedOrExpert.values)
                if (levelTrained != null)
                    if (currentEvalLevel == levelTrained) {
                        if (proficiencyAtLevel == PROFICIENCY_UNTRAINED)
                            proficiencyAtLevel = PROFICIENCY_TRAINED
                        else if (proficiencyAtLevel == PROFICIENCY_TRAINED)
                            proficiencyAtLevel = PROFICIENCY_EXPERT
                    }

            // 3. Apply proficiency increases that are not excluded and stay within their cap.
            for (reference in hashMapProficiencyIncreases.keys) {
                if (!listExcluded.contains(reference))
                    if (currentEvalLevel == hashMapProficiencyIncreases[reference]!!) {
                        //Check if this would be a legal increase...
                        if (proficiencyAtLevel < PROFICIENCY_LEGENDARY) {
                            if (isLegalIncrease(
                                    reference,
                                    proficiencyAtLevel
                                )
                            ) {
                                proficiencyAtLevel =
                                    BackendUtils.getIncreasedProficiency(
                                        proficiencyAtLevel
                                    )
                            }
                        }
                    }
            }
        }
        return proficiencyAtLevel
    }


    /**
     * Returns false only when the reference has a cap and the stepped rank would be above it;
     * landing exactly on the cap is allowed, so with a cap of 4 a step result of 4 passes and 6
     * fails.
     */
    private fun isLegalIncrease(checkReference: String, actualProficiency: Int): Boolean {
        if (hashMapMaxTrainingForReference.containsKey(checkReference)) {
            val increasedProficiency =
                BackendUtils.getIncreasedProficiency(actualProficiency)
            if (increasedProficiency
                >  hashMapMaxTrainingForReference[checkReference]!!
            ) return false
        }
        return true
    }

    /**
     * Inner class, so each instance keeps a reference to the Proficiency that created it.
     */
    inner class ProficiencyLevelSet(@JvmField var level: Int, @JvmField var proficiencyLevel: Int)

    @Suppress("unused")
    inner class ProficiencyBonus(@JvmField var level: Int, @JvmField var amount: Int)


    /**
     * Stores or replaces the increase for ref; results change only on the next replay call.
     */
    fun addProficiencyIncrease(ref: String, level: Int) {
        hashMapProficiencyIncreases[ref] = level
    }

    fun setProficiencyAtLevel(ref: String, level: Int, proficiencyLevel: Int) {
        hashMapProficiencyLevelSets[ref] = ProficiencyLevelSet(level, proficiencyLevel)
    }

    fun addTrainedOrExpert(ref: String, level: Int) {
        hashMapTrainedOrExpert[ref] = level
    }

    /**
     * Removing a reference takes its effect out of later replays; HashMap.remove ignores
     * references that are not present.
     */
    fun removeTrainedOrExpert(ref: String) {
        hashMapTrainedOrExpert.remove(ref)
    }


    fun removeProficiencyAtLevel(ref: String) {
        hashMapProficiencyLevelSets.remove(ref)
    }

    fun removeProficiencyIncrease(ref: String) {
        hashMapProficiencyIncreases.remove(ref)
    }

    //For Non Leveled Bonuses
    fun addBonus(bonusType: Int, reference: String, amount: Int) {
        // The inner map for a bonus type is created on first use; a second bonus with the same
        // type and reference overwrites the first, recorded at level 1.
        if (!hashMapBonusesByType.containsKey(bonusType)) hashMapBonusesByType[bonusType] =
            HashMap()
        hashMapBonusesByType[bonusType]!![reference] = ProficiencyBonus(1, amount)
    }

    fun removeBonus(bonusType: Int, reference: String) {
        if (hashMapBonusesByType.containsKey(bonusType)) hashMapBonusesByType[bonusType]!!
            .remove(reference)
    }

    @Suppress("unused")
    fun addBonus(level: Int, bonusType: Int, reference: String, amount: Int) {
        if (!hashMapBonusesByType.containsKey(bonusType)) hashMapBonusesByType[bonusType] =
            HashMap()
        hashMapBonusesByType[bonusType]!![reference] = ProficiencyBonus(level, amount)
    }

    /**
     * The level argument is not consulted; removal goes by type and reference, exactly like the
     * two-argument form.
     */
    @Suppress("unused")
    fun removeBonus(level: Int, bonusType: Int, reference: String) {
        if (hashMapBonusesByType.containsKey(bonusType)) hashMapBonusesByType[bonusType]!!
            .remove(reference)
    }

    companion object {
        const val INCREASE_TYPE_CLASS_SKILL = "classSkill"
        const val INCREASE_TYPE_STANDARD_SELECTION = "standardSelection"
        const val INCREASE_TYPE_RANDOM_SKILL_INCREASE = "randomSkillIncrease"

        /**
         * Ranks rise in steps of 2 from 0 to 8, and the getFinalProficiencyTotal helpers add these
         * values straight into the total.
         */
        const val PROFICIENCY_UNTRAINED = 0
        const val PROFICIENCY_TRAINED = 2
        const val PROFICIENCY_EXPERT = 4
        const val PROFICIENCY_MASTER = 6
        const val PROFICIENCY_LEGENDARY = 8

        const val TRAINING_NAME_EXPERT = "Expert"
        const val TRAINING_NAME_TRAINED = "Trained"
        const val TRAINING_NAME_MASTER = "Master"
        const val TRAINING_NAME_LEGENDARY = "Legendary"
        const val TRAINING_NAME_UNTRAINED = "Untrained"

        @JvmField
        val ARRAY_SPELL_PROFICIENCIES =
            arrayOf("Arcane", "Divine", "Occult", "Primal")
        @JvmField
        val ARRAY_SPELL_SKILLS: ArrayList<String> =
            arrayListOf("Arcana", "Nature", "Occultism", "Religion")

        /**
         * Ordered lowest to highest, so an index times 2 equals the matching PROFICIENCY_ value.
         */
        @JvmField
        val ARRAY_TRAINING_NAMES = arrayOf(
            TRAINING_NAME_UNTRAINED,
            TRAINING_NAME_TRAINED,
            TRAINING_NAME_EXPERT,
            TRAINING_NAME_MASTER,
            TRAINING_NAME_LEGENDARY
        )
        @JvmField
        val ARRAY_ARMOR_PROFICIENCY_TYPES = arrayOf(
            "Light Armor",
            "Medium Armor",
            "Heavy Armor",
            "Unarmored",
            "Barding"
        )
        @JvmField
        val ARRAY_WEAPON_PROFICIENCY_TYPES = arrayOf(
            "Simple Weapons",
            "Martial Weapons",
            "Advanced Weapons",
            "Unarmed Attacks"
        )

        const val PROFICIENCY_LIGHT_ARMOR = "Light Armor"
        const val PROFICIENCY_MEDIUM_ARMOR = "Medium Armor"
        const val PROFICIENCY_HEAVY_ARMOR = "Heavy Armor"
        const val PROFICIENCY_UNARMORED = "Unarmored"
        const val PROFICIENCY_BARDING = "Barding"
        const val PROFICIENCY_SIMPLE_WEAPONS = "Simple Weapons"
        const val PROFICIENCY_MARTIAL_WEAPONS = "Martial Weapons"
        const val PROFICIENCY_ADVANCED_WEAPONS = "Advanced Weapons"
        const val PROFICIENCY_UNARMED_ATTACKS = "Unarmed Attacks"
        const val PROFICIENCY_SPELLS_ARCANE = "Arcane"
        const val PROFICIENCY_SPELLS_DIVINE = "Divine"
        const val PROFICIENCY_SPELLS_OCCULT = "Occult"
        const val PROFICIENCY_SPELLS_PRIMAL = "Primal"
        const val PROFICIENCY_CLASS_KINETICIST = "Kineticist Class DC"
        const val PROFICIENCY_CLASS_KINETICIST_IMPULSE_ATTACK = "Kineticist Impulse Attack"

        const val ACROBATICS = "Acrobatics"
        const val ARCANA = "Arcana"
        const val ATHELTICS = "Athletics"
        const val CRAFTING = "Crafting"
        const val DECEPTION = "Deception"
        const val DIPLOMACY = "Diplomacy"
        const val INTIMIDATION = "Intimidation"
        const val MEDICINE = "Medicine"
        const val NATURE = "Nature"
        const val OCCULTISM = "Occultism"
        const val PERFORMANCE = "Performance"
        const val RELIGION = "Religion"
        const val SOCIETY = "Society"
        const val STEALTH = "Stealth"
        const val SURVIVAL = "Survival"
        const val THIEVERY = "Thievery"

        const val PROFICIENCY_FORTITUDE = "Fortitude"
        const val PROFICIENCY_REFLEX = "Reflex"
        const val PROFICIENCY_WILL = "Will"
        const val PROFICIENCY_PERCEPTION = "Perception"

        const val BARDIC_LORE = "Lore: Bardic"
        const val GOSSIP_LORE = "Lore: Gossip"
        const val FOLKTALES_LORE = "Lore: Folktales"
        const val LOREMASTER_LORE = "Lore: Loremaster"
        const val ESOTERIC_LORE = "Lore: Esoteric"
        val mapBardicTypeLores: Map<String, Array<String>> = mapOf(
            BARDIC_LORE to arrayOf(OCCULTISM),
            LOREMASTER_LORE to arrayOf(ARCANA, OCCULTISM, RELIGION, SOCIETY),
            GOSSIP_LORE to arrayOf(SOCIETY),
            FOLKTALES_LORE to arrayOf(PERFORMANCE)
        )
        val UNIMPROVEABLE_SKILLS: Array<String> = arrayOf(ESOTERIC_LORE)


        const val CLASS_DC = "Class DC"
        const val CLASS_DC_DUAL = "Dual Class DC"

        /**
         * Holds the non-lore skills, saves, Perception, armor, weapon groups and spell traditions;
         * the class DC and Kineticist names are not in it.
         */
        val ARRAY_ALL_PROFICIENCIES = arrayOf(
            ACROBATICS, ARCANA, ATHELTICS,
            CRAFTING, DECEPTION,
            DIPLOMACY, INTIMIDATION,
            MEDICINE, NATURE, OCCULTISM,
            PERFORMANCE, RELIGION,
            SOCIETY, STEALTH, SURVIVAL,
            THIEVERY,
            PROFICIENCY_FORTITUDE, PROFICIENCY_REFLEX, PROFICIENCY_WILL, PROFICIENCY_PERCEPTION,
            PROFICIENCY_LIGHT_ARMOR, PROFICIENCY_MEDIUM_ARMOR, PROFICIENCY_HEAVY_ARMOR,
            PROFICIENCY_UNARMORED, PROFICIENCY_BARDING,
            PROFICIENCY_SIMPLE_WEAPONS, PROFICIENCY_MARTIAL_WEAPONS,
            PROFICIENCY_ADVANCED_WEAPONS, PROFICIENCY_UNARMED_ATTACKS,
            PROFICIENCY_SPELLS_ARCANE, PROFICIENCY_SPELLS_DIVINE,
            PROFICIENCY_SPELLS_OCCULT, PROFICIENCY_SPELLS_PRIMAL
        )

        val ARRAY_ALL_SKILLS_NO_LORES = arrayOf(
            ACROBATICS, ARCANA, ATHELTICS,
            CRAFTING, DECEPTION,
            DIPLOMACY, INTIMIDATION,
            MEDICINE, NATURE, OCCULTISM,
            PERFORMANCE, RELIGION,
            SOCIETY, STEALTH, SURVIVAL,
            THIEVERY
        )


        /**
         * With the flag off the rank is returned unchanged; with it on, the level is added only to
         * a trained or better rank, so Expert (4) at level 5 gives 9 and Untrained gives 0.
         */
        @JvmStatic
        fun getFinalProficiencyTotal(
            characterData: CharacterData, proficiencyLevel: Int,
            level: Int
        ): Int {
            return if (!characterData.isAddLevelToProficiency)
                proficiencyLevel else if (proficiencyLevel > 0)
                proficiencyLevel + level else 0
        }

        /**
         * With the flag off, returns the raw rank. A trained rank, or addLevelToUntrainedSkills
         * for this level, gives rank plus level. Untrained with "ELF_Martial Experience" by this
         * level gives the level, plus 2 from level 11. Example: untrained at 11 with the feat
         * gives 13, and at 10 gives 10.
         */
        @JvmStatic
        fun getFinalProficiencyTotalWeapons(
            characterBuild: CharacterBuild,
            proficiencyLevel: Int, level: Int
        ): Int {

            return if (!characterBuild.characterData.isAddLevelToProficiency)
                proficiencyLevel else if (proficiencyLevel > 0 || characterBuild.addLevelToUntrainedSkills(
                    level
                )
            ) proficiencyLevel + level else if (proficiencyLevel == 0 && FeatPrereq.hasFeatByLevel(
                    characterBuild,
                    "No ref",
                    level,
                    "ELF_Martial Experience"
                )
            ) (if (level >= 11) level + 2 else level) else 0
        }

        /**
         * Remastered: levels 1-2 give 0, 3-4 give level minus 2, 5-6 give level minus 1 (level 6
         * gives 5), and 7 or more give the level. Otherwise, below 7 it gives half the level
         * rounded down (level 5 gives 2).
         */
        private fun getUntrainedImprovValue(remastered: Boolean, level: Int): Int {
            if (remastered) return if (level >= 7) level else if (level >= 5) (level - 1) else if (level >= 3) (level - 2) else 0
            return if (level >= 7) level else floor(level / 2.toDouble()).toInt()
            
        }

        /**
         * Same cases as the weapon version, except the untrained fallback needs "GENERAL_Untrained
         * Improvisation" by this level and uses getUntrainedImprovValue with the build's
         * isRemastered; untrained, remastered, at level 4 with the feat gives 2.
         */
        @JvmStatic
        fun getFinalProficiencyTotalSkill(
            dataControl: DataControl?,
            characterBuild: CharacterBuild,
            proficiencyLevel: Int,
            level: Int
        ): Int {
            return if (!characterBuild.characterData.isAddLevelToProficiency)
                proficiencyLevel else if (proficiencyLevel > 0 || characterBuild.addLevelToUntrainedSkills(
                    level
                )
            ) proficiencyLevel + level else if (proficiencyLevel == 0 && FeatPrereq.hasFeatByLevel(
                    characterBuild,
                    "No ref",
                    level,
                    "GENERAL_Untrained Improvisation"
                )
            ) getUntrainedImprovValue(characterBuild.isRemastered, level) else 0
        }

        /**
         * The level-adding and remastered flags come from the master's CharacterData, while the
         * untrained-level and feat checks run against the pet's build.
         */
        @JvmStatic
        fun getFinalProficiencyTotalSkillPets(
            masterCharacterData: CharacterData,
            petCharacterBuild: CharacterBuild,
            proficiencyLevel: Int, level: Int
        ): Int {

            return if (!masterCharacterData.isAddLevelToProficiency)
                proficiencyLevel else if (proficiencyLevel > 0 || petCharacterBuild.addLevelToUntrainedSkills(
                    level
                )
            ) proficiencyLevel + level else if (proficiencyLevel == 0 && FeatPrereq.hasFeatByLevel(
                    petCharacterBuild,
                    "No ref",
                    level,
                    "GENERAL_Untrained Improvisation"
                )
            ) getUntrainedImprovValue(masterCharacterData.isRemastered, level) else 0
        }

        /**
         * Any value other than the four trained-or-better constants, including odd or negative
         * numbers, maps to "Untrained".
         */
        @JvmStatic
        fun getTrainingNameFromTrainingLevel(trainingLevel: Int): String {
            return when (trainingLevel) {
                PROFICIENCY_TRAINED -> {
                    TRAINING_NAME_TRAINED
                }

                PROFICIENCY_EXPERT -> {
                    TRAINING_NAME_EXPERT
                }

                PROFICIENCY_MASTER -> {
                    TRAINING_NAME_MASTER
                }

                PROFICIENCY_LEGENDARY -> {
                    TRAINING_NAME_LEGENDARY
                }

                else -> TRAINING_NAME_UNTRAINED
            }
        }
    }
}
