package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of lizardfolk heritages and ancestry feats ("LIZARDFOLK_<name>").
 */
object FeatEffecsMethodsLizardfolk {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Nature, Survival and Lizardfolk Lore.
        hashMapFeatEffects["LIZARDFOLK_Lizardfolk Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Nature", "Survival").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Lizardfolk Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Lizardfolk Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Lizardfolk")
            }
        }

        // Heritage: a 15-foot swim Speed.
        hashMapFeatEffects["LIZARDFOLK_Wetlander Lizardfolk"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A swim Speed, so it never adds to the land Speed.
                Actions.addSpeedIncreaseItem(
                    activate, characterBuild, featRef,
                    SpeedIncreaseItem(level, 15, BackendConstants.BONUS_TYPE_UNTYPED, BackendConstants.MOVEMENT_TYPE_SWIM)
                )
            }
        }
    }
}
