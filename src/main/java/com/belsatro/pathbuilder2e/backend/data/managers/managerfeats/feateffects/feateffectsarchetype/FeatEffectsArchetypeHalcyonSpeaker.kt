/*
 * Registers the halcyon speaker dedication, which adds two separate trained-only skill choices,
 * one for Arcana and one for Nature. Each choice has its own ref, so the two can be added and
 * removed side by side through Actions.addTrainedOnlySkillChoice.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the halcyon speaker archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeHalcyonSpeaker {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Arcana and Nature; for each already trained, another skill.
        hashMapFeatEffects["ARCHETYPE_Halcyon Speaker Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Arcana"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                // The second choice is tagged featRef + "1" so that it stays distinct from the
                // Arcana choice held under plain featRef. The skill list is read again here, after
                // the first choice has been applied.
                val skillChoice1 = TrainedOnlySkillChoice(
                    featRef + "1", 1, arrayListOf("Nature"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The ref passed here has to be the same featRef + "1" given to the choice itself,
                // both when adding and when removing.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef + "1", skillChoice1)
            }
        }
    }
}
