/*
 * Registers the Opportunist archetype feat effect in the shared feat-effect map under
 * "ARCHETYPE_Opportunist". The effect passes activate, featRef and level to Actions, which grants
 * the fighter's Reactive Strike special when the feat is applied and removes it when the feat is
 * undone.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

object FeatEffectsArchetypeFighterRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        hashMapFeatEffects["ARCHETYPE_Opportunist"] = object : FeatEffect() {
            override fun activateFeat(dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                // The special is looked up by name in the "Fighter Class Specials" group, so both
                // names must match the entries in that group exactly.
                Actions.addSpecialFromSpecificClass(
                    activate,
                    dataControl,
                    characterBuild,
                    featRef,
                    level,
                    "Fighter Class Specials",
                    "Reactive Strike"
                )
            }
        }
    }
}
