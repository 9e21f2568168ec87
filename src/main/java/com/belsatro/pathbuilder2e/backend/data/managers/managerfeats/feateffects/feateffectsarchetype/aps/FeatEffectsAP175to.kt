/*
 * Adds the mammoth lord dedication effect to the caller's registry map. The effect hands apply and
 * undo straight to Actions.addAnimalCompanion, keyed by featRef.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.aps

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the effects of archetypes from adventure path volume 175 onward, keyed
 * "ARCHETYPE_<feat name>".
 */
object FeatEffectsAP175to {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A young animal companion, the mammoth lord's mount.
        hashMapFeatEffects["ARCHETYPE_Mammoth Lord Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The companion is added or removed with the same featRef and level in both
                // directions.
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
            }
        }
    }
}
