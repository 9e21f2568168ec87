package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Registers the effects of the archetypes from the secrets of magic book that have no registrar of
 * their own, keyed by their feat IDs.
 */
object FeatEffectsArchetypeSOM {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Two more familiar abilities each day.
        hashMapFeatEffects["ARCHETYPE_SHADOWCASTER_Enhanced Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addFamiliarAbilitySelection(
                    activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level, 2)
                )
            }
        }
    }
}
