/*
 * Works out a familiar's proficiency totals from buffs, the master's spellcasting modifier, level
 * and the master's own proficiency. getLevelPlusSpellCastingMod relies on
 * shouldApplySpellCastingBonus, which in turn consults hasSkilled.
 * getProficiencyTotalBasedOnMaster reads the master's training at the pet's level and adds the
 * master's ability modifier and buffs from both builds.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

object FamiliarMiscMethods {
    fun getLevelPlusSpellCastingMod(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        proficiency: Proficiency,
        proficiencyName: String,
        spellCastingMod: Int,
        includeNonItemBuffs: Boolean
    ): Int {
        var total = 0
        val buffSet: BuffSet = BuffSet(dataControl, characterBuild, proficiency)
    
        // Typed buff 0 is always counted; non-item buffs are added only when the caller asks for
        // them.
        total += buffSet.getTypedBuff(0)
    
        if (includeNonItemBuffs) {
            total += buffSet.totalBuffExcludingItem
        }
    
        if (shouldApplySpellCastingBonus(petCharacterBuild, proficiencyName)) {
            total += spellCastingMod
        }
        // Level is added only when the build's flag is set; e.g. buff 1, spellcasting mod 4 and
        // level 5 give 10, or 5 without the flag.
        if (characterBuild.characterData.isAddLevelToProficiency) {
            total += characterBuild.characterData.characterLevel
        }
        return total
    }
    
    fun shouldApplySpellCastingBonus(
        petCharacterBuild: PetCharacterBuild,
        skillName: String
    ): Boolean {
        return if (hasSkilled(petCharacterBuild, skillName) ||
            petCharacterBuild.hashMapOverrideSelections.containsValue(skillName)
        ) true else {
            // The return here leaves the whole function, so a specific containing "Gennayn" makes
            // Diplomacy qualify before the fixed skill list is checked.
            petCharacterBuild.petData.familiarSpecific?.let {
                if (it.contains("Gennayn") && skillName == "Diplomacy")
                    return true
            }
            when (skillName) {
                "Acrobatics", "Stealth", "Perception" -> true
                else -> false
            }
        }
    }
    
    fun hasSkilled(petCharacterBuild: PetCharacterBuild, skillName: String): Boolean {
        // Choice keys with no entry in the selected map are skipped; the first stored value equal
        // to the skill name gives true.
        for (selKey in petCharacterBuild.listSkilledChoices) {
            if (!petCharacterBuild.petData.hashMapSelectedFamiliarSkilled.containsKey(selKey))
                continue
            val set = petCharacterBuild.petData.hashMapSelectedFamiliarSkilled[selKey]
            if (set.equals(skillName)) {
                return true
            }
        }
        return false
    }
    
    fun getProficiencyTotalBasedOnMaster(
        dataControl: DataControl,
        masterCharacterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        proficiencyName: String,
        abilityRef: Int
    ): FamiliarMasterBasedProf {
        val scores = masterCharacterBuild.getPlayReportAbilityScores(dataControl)
        val level = petCharacterBuild.characterData.characterLevel
        val masterProf = masterCharacterBuild.getProficiency(proficiencyName)
        var total = 0
        // Requires the master to have the named proficiency; otherwise the !! throws.
        val masterTraining = masterProf!!.getProficiencyAtLevel(level)
        total = Proficiency.getFinalProficiencyTotal(
            masterCharacterBuild.characterData,
            masterTraining,
            level
        )
        total += BackendUtils.getAbilityMod(scores.abilityScoresBuffed[abilityRef])
    
        val petProfSet = petCharacterBuild.getProficiency(proficiencyName)
        val buffSetPet = BuffSet(dataControl, petCharacterBuild, petProfSet!!)
        // The pet's non-item buffs are added to the total and also returned on their own as
        // totalBuff.
        val finalTotal = buffSetPet.totalBuffExcludingItem
    
        total += BuffSet(dataControl, masterCharacterBuild, masterProf).getTypedBuff(0)
        total += finalTotal
        return FamiliarMasterBasedProf(total, finalTotal, masterTraining)
    }
    
    /**
     * Holds the combined total, the pet buff part of it and the master's training level used.
     */
    class FamiliarMasterBasedProf(
        val total: Int,
        val totalBuff: Int,
        val trainingLevel: Int
    )
}
