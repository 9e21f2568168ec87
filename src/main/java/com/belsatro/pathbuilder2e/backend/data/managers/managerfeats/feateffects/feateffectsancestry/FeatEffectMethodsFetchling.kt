/*
 * Registers the one fetchling heritage effect in the shared map. It grants the universal
 * Darkvision special when activate is true and withdraws it when false, keyed by featRef.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of fetchling heritages and ancestry feats ("FETCHLING_<name>").
 */
object FeatEffectMethodsFetchling {
    /**
     * Assigning under the key replaces any effect registered there before.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: darkvision.
        hashMapFeatEffects["FETCHLING_Deep Fetchling"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The feat's level and featRef are passed on, so the special is recorded at that
                // level and removed by the same reference.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }
    }
}
