/*
 * Registers the kineticist dedication, whose only effect is to open a child feat choice of
 * kineticist feats through Actions.addFeatSubChoice. The activate flag is passed through, so the
 * same call adds the child choice or takes it away.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the kineticist multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeKineticist {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A 1st-level kineticist impulse feat, picked in a child feat choice.
        hashMapFeatEffects["ARCHETYPE_Kineticist Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The level cap here is 1, not the 2 used by the basic class feats. The child ref
                // is featRef plus " Kineticist Impulse", and the parent featChoice is passed
                // through even when it is null.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice, "Kineticist Feat", 1, featRef + " Kineticist Impulse"
                )
            }
        }
    }
}
