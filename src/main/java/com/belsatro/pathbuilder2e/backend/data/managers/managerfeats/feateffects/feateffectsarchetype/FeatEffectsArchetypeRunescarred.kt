/*
 * Maps the runescarred dedication key to a FeatEffect that offers Arcana training through
 * Actions.addTrainedOnlySkillChoice. The activate flag lets one body both add the choice and
 * remove it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the runescarred archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeRunescarred {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Arcana (another skill if already trained).
        hashMapFeatEffects["ARCHETYPE_Runescarred Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The choice holds featRef, the single Arcana candidate, the skill list at
                // activation time and the feat's level.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Arcana"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The call's ref and the ref inside the choice are both featRef, which keeps
                // activation and deactivation pointed at one entry.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }
    }
}
