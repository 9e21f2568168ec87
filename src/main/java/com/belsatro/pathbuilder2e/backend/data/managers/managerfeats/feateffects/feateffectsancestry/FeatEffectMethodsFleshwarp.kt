/*
 * Registers the Cataphract Fleshwarp heritage, whose whole effect is a free Armor Assist general
 * feat. The free feat is granted or withdrawn according to activate and linked to the heritage
 * through featRef.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of fleshwarp heritages and ancestry feats ("FLESHWARP_<name>").
 */
object FeatEffectMethodsFleshwarp {
    /**
     * Map assignment overwrites any effect already stored under this key.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: the Armor Assist skill feat.
        hashMapFeatEffects["FLESHWARP_Cataphract Fleshwarp"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One call serves both directions. Deactivating with the same featRef undoes the
                // grant made on activation.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Armor Assist", "General Feat", level
                )
            }
        }
    }
}
