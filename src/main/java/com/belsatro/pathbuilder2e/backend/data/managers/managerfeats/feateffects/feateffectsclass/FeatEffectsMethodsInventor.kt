package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Registers the inventor class feat effects, keyed "INVENTOR_<feat name>".
 */
object FeatEffectsMethodsInventor {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The construct companion becomes advanced from the feat's level; companions are rebuilt
        // by the helper.
        hashMapFeatEffects["INVENTOR_Advanced Construct Companion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addConstructAdvanced(
                    activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level, 1)
                )
            }
        }
    }
}
