/*
 * Registers the sorcerer's two familiar entries. Familiar adds a familiar under the feat's
 * reference. Enhanced Familiar adds two extra familiar ability choices from the feat's level
 * onward. Both pass the activate flag straight to Actions, so one call both adds and removes.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Registers the sorcerer class feat effects, keyed "SORCERER_<feat name>".
 */
object FeatEffectsMethodsSorcerer {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        hashMapFeatEffects["SORCERER_Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The familiar is tied to featRef, so deactivating with the same reference removes
                // it.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
            }
        }
        // Two more familiar abilities each day, from the feat's level on.
        hashMapFeatEffects["SORCERER_Enhanced Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // GeneralIncreaseItem(level, 2) holds the starting level and the count. For
                // example, a feat at level 4 gives two more ability choices from level 4 on.
                Actions.addFamiliarAbilitySelection(
                    activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level, 2)
                )
            }
        }
    }
}
