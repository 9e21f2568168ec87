/*
 * Registers two catfolk entries into the map passed in, keyed "CATFOLK_" plus the feat name. Each
 * entry's activateFeat forwards to a single Actions call that takes the activate flag and featRef,
 * so the same code both grants and removes the effect. The entries exist only after
 * setFeatEffectMethods has run on the map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of catfolk heritages and ancestry feats ("CATFOLK_<name>").
 */
object FeatEffecsMethodsCatfolk {
    /**
     * Writes into the caller's map, so a key that is already present is replaced and the order in
     * which objects register decides which effect is kept.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: claw unarmed attacks.
        hashMapFeatEffects["CATFOLK_Clawed Catfolk"] = object : FeatEffect() {
            // Serves both grant and removal: activate picks the direction, and featRef is the key
            // that Actions gets both times, so both calls need the same reference.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The "Universal" class with "Claws" names the special, and level passes on the
                // level at which the heritage was taken. featChoice is not read.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Claws"
                )
            }
        }

        // Heritage: cold resistance.
        hashMapFeatEffects["CATFOLK_Winter Catfolk"] = object : FeatEffect() {
            // Only activate and featRef decide whether this resistance is added or dropped.
            // dataControl and featChoice are not used.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Cold resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_COLD, true)
                )
            }
        }
    }
}
