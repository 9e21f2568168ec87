package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the druid class feat effects for the default rules, keyed "DRUID_<feat name>".
 * Remastered builds look in FeatEffectsMethodsDruidRemastered first.
 */
object FeatEffectsMethodsDruid {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A young animal companion; the companion is removed with its last granting source.
        hashMapFeatEffects["DRUID_Animal Companion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
            }
        }
    }
}
