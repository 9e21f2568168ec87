/*
 * Adds two dedication effects to the shared map. Marshal offers a trained-only skill choice
 * between two listed skills, and medic sets a proficiency value directly. Neither keeps state of
 * its own. Each call hands its activate flag, level and featRef to Actions, so applying and
 * undoing go through the same calls.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the effects of archetypes M to N from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGMtoN {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Diplomacy or Intimidation (another skill when both are already trained).
        hashMapFeatEffects["ARCHETYPE_MARSHAL_Marshal Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Both candidate skills share one list instead of forming two separate choices.
                // The build's full skill list is read at call time as the wider pool, so it
                // reflects the skills the build has right now.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Diplomacy", "Intimidation"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // Expert in Medicine.
        hashMapFeatEffects["ARCHETYPE_MEDIC_Medic Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The value 4 sits beside a comment calling it expert, while 2 is used for trained
                // elsewhere in these files. The grant is recorded under featRef at this level, and
                // removal passes the same featRef and level with activate false.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Medicine", 4)
            }
        }
    }
}
