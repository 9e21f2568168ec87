/*
 * Adds one dedication effect that grants proficiency in a single named weapon rather than a weapon
 * category. It passes the activate flag, featRef and level to Actions.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the butterfly blade archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeButterflyBlade {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in the butterfly sword.
        hashMapFeatEffects["ARCHETYPE_Butterfly Blade Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Unlike setProficiencyAtLevel, this helper also takes dataControl. It names the
                // weapon and the value 2 directly, and the grant sits under featRef at the feat's
                // level.
                Actions.setIndividualWeaponProficiency(
                    activate, dataControl, characterBuild, featRef, level, "Butterfly Sword", 2
                )
            }
        }
    }
}
