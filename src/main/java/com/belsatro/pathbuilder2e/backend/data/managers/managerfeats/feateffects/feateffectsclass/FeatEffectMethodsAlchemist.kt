package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the alchemist class feat effects, keyed "ALCHEMIST_<feat name>".
 */
object FeatEffectMethodsAlchemist {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // An alchemical familiar is a regular familiar for the rules engine; the familiar is kept
        // while any source that granted it remains.
        hashMapFeatEffects["ALCHEMIST_Alchemical Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
            }
        }
    }
}
