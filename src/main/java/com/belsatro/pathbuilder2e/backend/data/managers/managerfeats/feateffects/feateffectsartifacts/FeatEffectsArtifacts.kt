package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsartifacts

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Registers the effects of feats granted by artifacts and other items, keyed "ARCHETYPE_<feat
 * name>". These feats are offered while the build carries the item named in their traits.
 */
object FeatEffectsArtifacts {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Cold resistance equal to half the character's level, from the gelid shard.
        hashMapFeatEffects["ARCHETYPE_Gelid Ward"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_COLD, true)
                )
            }
        }
    }
}
