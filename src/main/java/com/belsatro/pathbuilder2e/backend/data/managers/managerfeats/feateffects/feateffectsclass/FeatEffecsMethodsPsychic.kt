/*
 * Adds the psychic's class feat effects to the shared effect map that the caller passes in. The
 * one entry here grants a mental resistance through the common Actions helper, and its activate
 * flag decides whether the resistance is applied or removed under the feat's reference.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Registers the psychic class feat effects, keyed "PSYCHIC_<feat name>".
 */
object FeatEffecsMethodsPsychic {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Mental resistance equal to half the character's level.
        hashMapFeatEffects["PSYCHIC_Mental Buffer"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The same call both adds the resistance and takes it back, since it passes the
                // activate flag with featRef and the feat's level instead of branching here.
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_MENTAL, true)
                )
            }
        }
    }
}
