/*
 * Registers three poppet feat effects in the shared map under "POPPET_" keys: negative resistance,
 * a land Speed increase and a size reduction. Each passes activate and featRef along, so the same
 * body applies the change when activate is true and undoes it when false. The size effect writes
 * straight into the build's hashMapSizeModifiders, and the others go through Actions helpers.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of poppet heritages and ancestry feats ("POPPET_<name>").
 */
object FeatEffectMethodsPoppet {
    /**
     * Plain map assignment, so an effect already registered under any of these keys is replaced.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: negative resistance.
        hashMapFeatEffects["POPPET_Ghost Poppet"] = object : FeatEffect() {
            // The resistance is built at the feat's level and filed under featRef, so removal
            // targets only this heritage's resistance.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Negative resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_NEGATIVE, true)
                )
            }
        }

        // Speed of 30 feet instead of 25.
        hashMapFeatEffects["POPPET_Quadruped"] = object : FeatEffect() {
            // The same +5 item is added or removed according to activate, filed under featRef.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // +5 feet to land Speed.
                Actions.addSpeedIncreaseItem(activate, characterBuild, featRef, SpeedIncreaseItem(level, 5))
            }
        }

        // Heritage: Tiny instead of Small.
        hashMapFeatEffects["POPPET_Toy Poppet"] = object : FeatEffect() {
            // Unlike the other two effects here, this one edits the size map directly and calls no
            // Actions helper.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One size step down from the ancestry's size.
                if (activate) {
                    // Keyed by featRef, so repeated activation overwrites the entry and the size
                    // drops only one step.
                    characterBuild.hashMapSizeModifiders[featRef] = GeneralIncreaseItem(level, -1)
                } else {
                    // Removing an absent key leaves the map unchanged, so a second deactivation
                    // has no effect.
                    characterBuild.hashMapSizeModifiders.remove(featRef)
                }
            }
        }
    }
}
