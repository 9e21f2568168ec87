package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Remastered general feats ("GENERAL_<name>").
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffectMethodsGeneralRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // +2 to initiative rolls.
        hashMapFeatEffects["GENERAL_Incredible Initiative"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A +2 bonus to initiative.
                Actions.addInitiativeIncreaseItem(activate, characterBuild, featRef, GeneralIncreaseItem(level, 2))
            }
        }

        // A 1st-level ancestry feat.
        hashMapFeatEffects["GENERAL_Ancestral Paragon"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A 1st-level ancestry feat, offered as a child choice of this feat.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice,
                    "Ancestry Feat", 1, "$featRef Ancestry Feat"
                )
            }
        }
    }
}
