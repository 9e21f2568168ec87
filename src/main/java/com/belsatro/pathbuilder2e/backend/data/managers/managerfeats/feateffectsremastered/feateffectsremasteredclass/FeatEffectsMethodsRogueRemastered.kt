package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsRogue

/**
 * Registers the remastered rogue class feat effects, keyed "ROGUE_<feat name>".
 */
object FeatEffectsMethodsRogueRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The remastered feat keeps the same rules: two Charisma cantrips of a chosen tradition.
        hashMapFeatEffects["ROGUE_Minor Magic"] = FeatEffectsMethodsRogue.MINOR_MAGIC_EFFECT
    }
}
