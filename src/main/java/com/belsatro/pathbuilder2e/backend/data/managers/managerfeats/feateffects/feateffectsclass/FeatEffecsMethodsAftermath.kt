package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the effects of the "Aftermath Feat" group (aftermath and deviant feats), keyed by
 * their feat IDs.
 */
object FeatEffecsMethodsAftermath {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The deviant ability is added to the character's specials at the feat's level.
        hashMapFeatEffects["DEVIANT_Bone Spikes"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                val special = SpecialInformation("Bone Spikes", level)
                special.src = "GW"
                special.textDescription =
                    "Spikes of bone burst from your body, wounding creatures around you."
                Actions.addSpecialDirectly(activate, characterBuild, featRef, level, special)
            }
        }
    }
}
