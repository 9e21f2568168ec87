/*
 * Registers two rogue archetype effects. The dedication records Light Armor at rank 2 and adds two
 * trained-only skill choices, one limited to Stealth or Thievery and one without a candidate list.
 * Basic Trickery opens a child choice of rogue feats through Actions.addFeatSubChoice. Every call
 * passes the activate flag through, so the same steps run when the feat is added and when it is
 * removed.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the rogue multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeRogue {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in light armor, in Stealth or Thievery, and in one more skill of the player's
        // choice.
        hashMapFeatEffects["ARCHETYPE_Rogue Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Light Armor at rank 2 is recorded under featRef at the feat's level.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Light Armor", 2)
                // The first choice offers two candidates and is tagged with plain featRef.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Stealth", "Thievery"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                // The candidate list is null rather than empty, and the cast fixes the static type
                // of that argument as ArrayList<String>?. The choice takes featRef + "1" so that
                // it does not clash with the Stealth/Thievery choice.
                val skillChoice1 = TrainedOnlySkillChoice(
                    featRef + "1", 1, null as ArrayList<String>?,
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The ref passed here must be the same featRef + "1" used inside skillChoice1.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef + "1", skillChoice1)
            }
        }

        // A 1st- or 2nd-level rogue feat, picked in a child feat choice.
        hashMapFeatEffects["ARCHETYPE_Basic Trickery"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The child ref is featRef plus " Basic Trickery" and the level cap is 2. The
                // parent featChoice, possibly null, is passed on as given.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice, "Rogue Feat", 2, featRef + " Basic Trickery"
                )
            }
        }
    }
}
