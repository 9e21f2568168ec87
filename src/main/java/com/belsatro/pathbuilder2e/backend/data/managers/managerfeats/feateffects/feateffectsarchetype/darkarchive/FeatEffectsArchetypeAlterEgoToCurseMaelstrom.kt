/*
 * Adds one dedication effect, stored under the key "ARCHETYPE_ALERTEGO_Alter Ego Dedication", to
 * the caller's registry map. It builds a skill choice limited to Deception and hands it to
 * Actions, keyed by featRef, for both apply and undo.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the effects of the dark archive archetypes from alter ego to curse maelstrom, keyed by
 * their feat IDs.
 */
object FeatEffectsArchetypeAlterEgoToCurseMaelstrom {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Deception (another skill if already trained).
        hashMapFeatEffects["ARCHETYPE_ALERTEGO_Alter Ego Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The choice is rebuilt from the build's current skill list on each call. Since it
                // is keyed by featRef, undo must use the same featRef as apply.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Deception"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }
    }
}
