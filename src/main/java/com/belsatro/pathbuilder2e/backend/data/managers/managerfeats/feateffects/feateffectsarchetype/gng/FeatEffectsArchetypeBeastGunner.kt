/*
 * Puts one FeatEffect into the caller's map. Activating or deactivating the dedication is
 * delegated to Actions.setWeaponGroupProficiency, and no state is kept here.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.gng

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the beast gunner archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeBeastGunner {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in advanced firearms, the group beast guns belong to.
        hashMapFeatEffects["ARCHETYPE_Beast Gunner Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The grant's reference is featRef plus a fixed suffix, so a feat reference "X"
                // yields "X Firearm Advanced". The same string is built on activation and on
                // deactivation, so both calls pass an identical reference.
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Firearm Advanced", level, "Firearm", 2, 2
                )
            }
        }
    }
}
