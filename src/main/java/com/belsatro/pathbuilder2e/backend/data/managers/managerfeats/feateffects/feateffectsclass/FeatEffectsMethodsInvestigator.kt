/*
 * Adds the investigator's Flexible Studies effect: one skill pick, offered from every skill of the
 * build and limited to training. It is registered under featRef through the common Actions helper,
 * which gets the activate flag.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the investigator class feat effects, keyed "INVESTIGATOR_<feat name>".
 */
object FeatEffectsMethodsInvestigator {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The skill crammed during daily preparations: training in one untrained skill.
        hashMapFeatEffects["INVESTIGATOR_Flexible Studies"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The choice is built on removal too, from the current skill list, and then handed
                // over with activate false. The cast on null selects the constructor overload that
                // takes an ArrayList.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, null as ArrayList<String>?,
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                skillChoice.title = "Flexible Studies"
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }
    }
}
