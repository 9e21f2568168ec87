package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the thaumaturge class feat effects, keyed "THAUMATURGE_<feat name>".
 */
object FeatEffectsMethodsThaumaturge {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Adds the scroll ability to the character's specials at the feat's level, so scrolls of
        // every tradition show as usable with the class DC.
        hashMapFeatEffects["THAUMATURGE_Scroll Thaumaturgy"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                val special = SpecialInformation("Scroll Thaumaturgy", level)
                special.src = "DA"
                special.textDescription =
                    "You can activate scrolls of any tradition, using your thaumaturge class DC as the scroll's DC, " +
                            "and you can draw and activate a scroll with the hand that holds your implement."
                Actions.addSpecialDirectly(activate, characterBuild, featRef, level, special)
            }
        }
    }
}
