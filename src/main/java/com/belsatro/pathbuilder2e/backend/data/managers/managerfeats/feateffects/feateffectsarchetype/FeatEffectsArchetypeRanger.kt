/*
 * Registers two ranger archetype effects. The dedication offers Survival training through a
 * trained-only skill choice. Basic Hunter's Trick opens a child choice of ranger feats through
 * Actions.addFeatSubChoice. Both effects hand the activate flag to Actions, so the same body
 * grants the effect or revokes it, with featRef as the anchor.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the ranger multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeRanger {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Survival (another skill if already trained).
        hashMapFeatEffects["ARCHETYPE_Ranger Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Survival is the only candidate. The choice is checked against the skill list
                // read at activation time and tagged with featRef and the feat's level.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Survival"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The ref given here is the same featRef stored in the choice, so removal
                // addresses the same entry.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // A 1st- or 2nd-level ranger feat, picked in a child feat choice.
        hashMapFeatEffects["ARCHETYPE_Basic Hunter's Trick"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The child choice is capped at level 2 and gets the ref featRef plus " Basic
                // Hunter's Trick", so each instance of the feat has its own child ref. featChoice,
                // which may be null, is passed on unchanged.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice, "Ranger Feat", 2, featRef + " Basic Hunter's Trick"
                )
            }
        }
    }
}
