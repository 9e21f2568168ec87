package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the effects of archetypes that have no registrar of their own, keyed "ARCHETYPE_<feat
 * name>".
 */
object FeatEffectsArchetypeMiscArchetypes {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Shield Block as a free general feat.
        hashMapFeatEffects["ARCHETYPE_Lastwall Sentry Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Shield Block", "General Feat", level
                )
            }
        }
    }
}
