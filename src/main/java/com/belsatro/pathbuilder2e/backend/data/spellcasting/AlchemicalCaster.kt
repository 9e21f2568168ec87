/*
 * Tracks the alchemy levels of one alchemical caster and computes a character's maximum infused
 * reagents. Alchemy grants are stored per reference together with the character level they start
 * at. setAlchemyLevelAtCharacterLevel adds or withdraws a grant, and getAlchemyLevel reports the
 * highest grant in effect at a given level. getMaxInfusedReagents branches on casterName:
 * Alchemical Sciences uses an ability-plus-Crafting total. Every other name starts from the
 * character level, adds a positive ability modifier for Alchemist only, and then adds extra
 * infused reagents from the build.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

/**
 * Data pertaing to extra alchemical abilities at level.
 * Ex: Alchemical Sciences raise the level of infused reagents by largest crafting bonus
 * Alchemist can add Int to infused reagents
 */
class AlchemicalCaster(@JvmField var casterName: String, @JvmField var level: Int) {

    /**
     * What alchemy level do they have?
     * Each alchemy level is keyed by feat ref and what level it was taken.
     */
    private val hashMapAlchemyLevels = HashMap<String, GeneralIncreaseItem>()

    @JvmField var hasQuick = false

    @JvmField var hasVials = false

    @JvmField var hasAdvanced = false

    /**
     * Activating stores the grant under reference, replacing any earlier grant with the same
     * reference. Deactivating removes it, and removing an absent reference changes nothing.
     */
    fun setAlchemyLevelAtCharacterLevel(
        activate: Boolean,
        reference: String,
        characterLevel: Int,
        alchemyLevel: Int,
    ) {
        if (activate) {
            hashMapAlchemyLevels[reference] = GeneralIncreaseItem(characterLevel, alchemyLevel)
        } else {
            hashMapAlchemyLevels.remove(reference)
        }
    }

    /**
     * Takes the largest increase among grants whose start level is at or below level, or 0 if none
     * apply. Example: grants (1,1) and (7,2) give 1 at level 5 and 2 at level 9.
     */
    fun getAlchemyLevel(level: Int): Int {
        var alchemyLevel = 0
        for (prof in hashMapAlchemyLevels.values) {
            if (level >= prof.level && prof.increase > alchemyLevel) {
                alchemyLevel = prof.increase
            }
        }
        return alchemyLevel
    }

    fun getMaxInfusedReagents(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        if (casterName == ALCHEMY_INVESTIGATOR_SCIENCES) {
            return getAlchemicalScienceTotal(dataControl, characterBuild)
        }
        var infusedReagents = characterBuild.characterData.characterLevel
        if (casterName == ALCHEMY_ALCHEMIST) {
            val backendUtils = BackendUtils
            val report: ReportAbilityScores? = characterBuild.getPlayReportAbilityScores(dataControl)
            // Reads index 3 of the play report's buffed ability scores; the report and its array
            // must be non-null or !! throws.
            val modifier = backendUtils.getAbilityMod(report!!.abilityScoresBuffed!![3])
            // A negative modifier is ignored rather than subtracted. Example: level 5 with
            // modifier 3 gives 8 before extras.
            if (modifier > 0) {
                infusedReagents += modifier
            }
        }
        // An extra counts only once the character level reaches its level. An extra of 2 at level
        // 4 adds to a level 6 character but not to a level 3 one.
        for (extraInfused in characterBuild.hashMapExtraInfusedReagents.values) {
            if (characterBuild.characterData.characterLevel >= extraInfused.level) {
                infusedReagents += extraInfused.increase
            }
        }
        return infusedReagents
    }

    /**
     * Starts from the same ability modifier as the Alchemist path, but without the positive-only
     * check. A Crafting bonus is added only when the build has INVESTIGATOR_Alchemical Discoveries
     * by the current level.
     */
    private fun getAlchemicalScienceTotal(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        val backendUtils = BackendUtils
        val report: ReportAbilityScores? = characterBuild.getPlayReportAbilityScores(dataControl)
        var alchemicalScience: Int =
            backendUtils
                .getAbilityMod(report!!.abilityScoresBuffed!![3])

        if (FeatPrereq.hasFeatByLevel(
                characterBuild,
                "no feat ref",
                characterBuild.characterData.characterLevel,
                "INVESTIGATOR_Alchemical Discoveries",
            )
        ) {
            // The build must have a Crafting proficiency, or !! throws.
            val prof: SkillProficiency = characterBuild.getSkillProficiency("Crafting")!!
            val profGained: Int = prof.getProficiencyAtLevel(characterBuild.characterData.characterLevel)

            // A value of 8 adds 3, 6 adds 2 and 4 adds 1; any other value adds nothing. Example:
            // modifier 4 with value 6 totals 6.
            when (profGained) {
                8 -> {
                    alchemicalScience += 3
                }
                6 -> {
                    alchemicalScience += 2
                }
                4 -> {
                    alchemicalScience += 1
                }
            }
        }
        return alchemicalScience
    }

    /**
     * Names compared against casterName; only Alchemist and Alchemical Sciences change the reagent
     * count in this class.
     */
    companion object {
        const val ALCHEMY_POISONER = "Poisoner"
        const val ALCHEMY_ALCHEMIST = "Alchemist"
        const val ALCHEMY_INVESTIGATOR_SCIENCES = "Alchemical Sciences"
        const val ALCHEMY_WITCH_CAULDRON = "Witch Cauldron"
        const val ALCHEMY_FIREWORK_TECHNICIAN = "Archetype Firework Technician"
        const val ALCHEMY_ARCHETYPE_ALCHEMIST = "Archetype Alchemist"
        const val ALCHEMY_HERBALIST = "Herbalist"
        const val ALCHEMY_GUNSLINGER = "Gunslinger Munitions Crafter"
    }
}
