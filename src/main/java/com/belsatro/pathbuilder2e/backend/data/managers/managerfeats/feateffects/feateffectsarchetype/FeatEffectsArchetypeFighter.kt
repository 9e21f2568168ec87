/*
 * Registers two fighter archetype effects in the shared map. The dedication records Martial
 * Weapons at rank 2 and adds a skill choice between Acrobatics and Athletics. Basic Maneuver hands
 * the parent featChoice to Actions.addFeatSubChoice so that a child choice of fighter feats opens.
 * Each effect passes its activate flag straight through, so the same code runs when the feat is
 * gained and when it is lost.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the fighter multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeFighter {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in martial weapons, and in Acrobatics or Athletics (another skill when both are
        // already trained).
        hashMapFeatEffects["ARCHETYPE_Fighter Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The rank is recorded under featRef at the feat's level, the same ref the skill
                // choice below uses.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Martial Weapons", 2)
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Acrobatics", "Athletics"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The choice starts with two candidate skills rather than one.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // A 1st- or 2nd-level fighter feat, picked in a child feat choice.
        hashMapFeatEffects["ARCHETYPE_Basic Maneuver"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The child ref is featRef plus " Basic Maneuver", so each taking of this feat
                // gets its own child ref. featChoice may be null, as the signature allows, and is
                // passed on unchanged.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice, "Fighter Feat", 2, featRef + " Basic Maneuver"
                )
            }
        }
    }
}
