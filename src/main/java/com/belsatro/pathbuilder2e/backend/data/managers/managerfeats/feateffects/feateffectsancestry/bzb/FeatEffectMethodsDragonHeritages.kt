/*
 * Fills the map handed in with one FeatEffect for the red dragon heritage. Its activateFeat grants
 * fire resistance when activate is true and takes it back when false, passing featRef both times
 * so the removal targets the grant made under it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.bzb

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of the dragon ancestry heritages ("DRAGON_<dragon>").
 */
object FeatEffectMethodsDragonHeritages {
    /**
     * Setting an entry replaces any effect already stored under the same key, so calling this
     * twice is harmless.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: resistance to fire, the red dragon's breath.
        hashMapFeatEffects["DRAGON_Red Dragon"] = object : FeatEffect() {
            // Following the rule noted below, level 8 gives resistance 4 and level 1 gives 1.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Fire resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_FIRE, true)
                )
            }
        }
    }
}
