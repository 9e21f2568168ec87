/*
 * Registers one effect that reuses another class's special. Activation and deactivation both go to
 * Actions.addSpecialFromSpecificClass, and no special is built here.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the barbarian class feat effects, keyed "BARBARIAN_<feat name>".
 */
object FeatEffecsMethodsBarbarian {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Grants the fighter's Attack of Opportunity reaction as a special under featRef.
        hashMapFeatEffects["BARBARIAN_Attack of Opportunity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The special is named by a group, "Fighter Class Specials", and an entry within
                // it, "Attack of Opportunity", so a change to either name there must be matched
                // here. featRef and level travel with it, and activate is passed through.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level,
                    "Fighter Class Specials", "Attack of Opportunity"
                )
            }
        }
    }
}
