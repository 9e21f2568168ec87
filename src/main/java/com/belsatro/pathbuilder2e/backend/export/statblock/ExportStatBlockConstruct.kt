/*
 * Builds the stat block for a construct pet, filling ActiveDetails through the same
 * ExportStatBlock hooks as the animal companion export. Size, senses and the check for the ranged
 * attack come from ReportConstructMisc, and speeds come from SpeedsConstruct, each computed from
 * both the pet and master builds. Attacks are read from the pet data's attack map, whose keys 0 to
 * 2 choose the attack title and list. AC always uses the Unarmored proficiency and the buffed
 * ability score at index 1.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct.ReportConstructMisc
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct.SpeedsConstruct
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets

class ExportStatBlockConstruct(
    dataControl: DataControl,
    val masterCharacterBuild: CharacterBuild,
    val petCharacterBuild: PetCharacterBuild,
    val petData: PetData,
    reportAbilityScores: ReportAbilityScores,
    hideCommon: Boolean,
    hideAll: Boolean,
    doHyperlinks: Boolean,
    blackImages: Boolean,
    includeCustomBuffs: Boolean,
    includeCondtions: Boolean,
) : ExportStatBlock(
    dataControl,
    petCharacterBuild,
    petData,
    reportAbilityScores,
    hideCommon,
    hideAll,
    doHyperlinks,
    blackImages,
    false,
    includeCustomBuffs,
    includeCondtions
) {

    override fun setTraits(activeDetails: ActiveDetails) {
        activeDetails.name = petData.getDisplayName(dataControl, masterCharacterBuild)
        // Level and alignment come from the base class's characterData; ancestry and heritage stay
        // empty and type is fixed to "Construct".
        activeDetails.level = characterData.characterLevel
        activeDetails.className = ""
        activeDetails.alignment = characterData.alignment
        // Size depends on both the master and the pet build.
        activeDetails.size = ReportConstructMisc.getSize(masterCharacterBuild, petCharacterBuild)
        activeDetails.ancestry = ""
        activeDetails.heritage = ""
        activeDetails.type = "Construct"
    }

    override fun setSenses(activeDetails: ActiveDetails) {
        activeDetails.senses = ReportConstructMisc.getSenses(petCharacterBuild, masterCharacterBuild)
    }

    override fun setSpeed(activeDetails: ActiveDetails) {
        val speedsConstruct = SpeedsConstruct(dataControl, petCharacterBuild, masterCharacterBuild)
        activeDetails.speed = speedsConstruct.speed
        activeDetails.climb = speedsConstruct.climb
        activeDetails.burrow = speedsConstruct.burrow
        activeDetails.swim = speedsConstruct.swim
        activeDetails.fly = speedsConstruct.fly
    }

    override fun addWeapons(activeDetails: ActiveDetails) {
        val unarmedAttacks = petCharacterBuild.getProficiency("Unarmed Attacks")
        // The pet build must have an Unarmed Attacks proficiency; the !! throws otherwise.
        unarmedAttacks!!.getProficiencyAtLevel(petData.characterLevel)
        for (i in petData.hashMapEidolonAttacks.keys) {
            // Keys mapped to null are skipped.
            val constructAttack = petData.hashMapEidolonAttacks[i] ?: continue
            if (attackOKAtLevel(i)) {
                // The cast needs reportAbilityScores to be a ReportAbilityScoresPets; any other
                // type throws ClassCastException.
                val constructAttackDice = dataControl!!.managerPets.getConstructAttackDice(
                    masterCharacterBuild, petCharacterBuild, i, constructAttack, reportAbilityScores as ReportAbilityScoresPets
                )
                // The key indexes this array, so only keys 0, 1 and 2 are valid and any other key
                // throws out of bounds; key 0 gives "Primary Attack".
                val titleAttack = arrayOf("Primary Attack", "Secondary Attack", "Ranged Attack")
                val name = (titleAttack[i] + " " + BackendUtils.getSignedValue(constructAttackDice.attackTotal) + " (" + constructAttackDice.traits + ")").replace("()", "")
                val attack = ActiveDetails.Attack(name, constructAttackDice.getDamageString(false))
                // Key 2 goes to the ranged list, keys 0 and 1 to melee.
                if (i == 2) activeDetails.ranged.add(attack)
                else activeDetails.melee.add(attack)
            }
        }
    }

    // The ranged attack (index 2) needs the Projectile Launcher modification
    private fun attackOKAtLevel(i: Int): Boolean {
        // Every key other than 2 passes without any modification check.
        if (i != 2) return true
        val selectedModification = ReportConstructMisc.hasSelectedModification(masterCharacterBuild, petCharacterBuild, "Projectile Launcher", "no ref")
        if (!selectedModification) {
            return false
        }
        return true
    }

    override fun getACTotal(level: Int): Int {
        // The level argument is ignored, and reportAbilityScores must be non-null.
        return getConstructACTotal(dataControl!!, petCharacterBuild, reportAbilityScores!!)
    }


    override fun setHP(activeDetails: ActiveDetails) {
        // Max HP is computed from the pet build with the master build as input.
        activeDetails.hp = petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild)
    }

    companion object {
        /**
         * Always uses Unarmored whatever is worn, and always adds the non-item buffs, with no flag
         * to leave them out. E.g. proficiency total 5 + 10 + modifier 2 + buffs 1 = 18.
         */
        fun getConstructACTotal(dataControl: DataControl, petCharacterBuild: PetCharacterBuild, reportAbilityScores: ReportAbilityScores): Int {
            val petData = petCharacterBuild.petData
            val armorTotal = 10

            // A pet build without an Unarmored proficiency throws at the !! below.
            val unarmored = petCharacterBuild.getProficiency("Unarmored")
            val unarmoredLevel = unarmored!!.getProficiencyAtLevel(petData.characterLevel)
            return Proficiency.getFinalProficiencyTotal(petData, unarmoredLevel, petData.characterLevel) +
                    armorTotal +
                    BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[1]) +
                    0 +  //no armor
                    BuffSet(dataControl, petCharacterBuild, unarmored).totalBuffExcludingItem
        }
    }
}
