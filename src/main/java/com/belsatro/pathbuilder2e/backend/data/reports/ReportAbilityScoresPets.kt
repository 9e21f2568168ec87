/*
 * Computes ability scores for a pet build, replacing the character rules. Type 2 pets start from
 * stored scores, other types start from stored modifiers converted to scores, and type 3 adds 4
 * per levelled boost. Equipment is ignored, so the buffed array mirrors the base one.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData

/**
 * The !! assertions throw on null, and the parent's init block runs the override below.
 */
class ReportAbilityScoresPets(dataControl: DataControl?, characterBuild: CharacterBuild?, level: Int) :
    ReportAbilityScores(dataControl!!, characterBuild!!, level) {
    override fun setAbilitiyScoreAtLevel(dataControl: DataControl, characterBuild: CharacterBuild) {
        val petAbb: IntArray = (characterBuild as PetCharacterBuild).getAbilityBonuses()
        val petData: PetData = characterBuild.petData
        // Type 2 values are used as scores directly; with free archetype below level 5, any 18 is
        // capped to 16.
        if (petData.petType == 2) {
            for (i in 0..5) {
                abilityScores[i] = petAbb[i]
            }
            if (petData.isFreeArchetype && level < 5) {
                for (i in 0..5) {
                    if (abilityScores.get(i) == 18) {
                        abilityScores[i] = 16
                    }
                }
            }
            for (j in petData.hashMapAbilityBoosts.keys) {
                if (level >= j) {
                    for (abB in (petData.hashMapAbilityBoosts.get(j))!!) {
                        if ((abilityScores.get(abB) < 18)) {
                            abilityScores[abB] += 2
                        } else {
                            abilityScores[abB] += 1
                        }
                    }
                }
            }
            // The incredibleType ability gains 2 from level 17 unless the pet is a free archetype.
            if (level >= 17 && !petData.isFreeArchetype) {
                abilityScores[petData.incredibleType] += 2
            }
        } else {
            // other pets store ability modifiers, converted here to scores
            for (i in 0..5) {
                // Example: modifier 3 gives 16, and modifier -1 gives 8.
                abilityScores[i] = (petAbb[i]) * 2 + 10
            }
        }
        // Type 3 boosts add 4 to the converted score; for example, modifier 2 gives 14, and one
        // boost makes it 18.
        if (petData.petType == 3) {
            for (j in petData.hashMapAbilityBoosts.keys) {
                if (level >= j) {
                    for (abB in (petData.hashMapAbilityBoosts.get(j))!!) {
                        abilityScores[abB] += 4
                    }
                }
            }
        }
        setAbilityScoresWithEquipentAdded(characterBuild)
    }

    /**
     * With no apex sources for pets, isBuffed is false for every ability.
     */
    override fun setAbilityScoresWithEquipentAdded(characterBuild: CharacterBuild) {
        for (i in 0..5) {
            abilityScoresBuffed[i] = abilityScores.get(i)
        }
    }
}
