/*
 * Registers the gunslinger dedication, which grants weapon group proficiency for firearms and
 * crossbows through four Actions.setWeaponGroupProficiency calls. The same four calls run on
 * activation and deactivation, with the activate flag choosing the direction.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the gunslinger multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeGunslinger {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in simple and martial firearms and crossbows.
        hashMapFeatEffects["ARCHETYPE_Gunslinger Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Each call gets its own suffix on featRef, so no two grants share a ref. The
                // final argument is 0 on the "Simple" refs and 1 on the "Martial" refs. The 2 is
                // the same rank that the other dedications pair with being trained.
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Firearm Simple", level, "Firearm", 2, 0
                )
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Firearm Martial", level, "Firearm", 2, 1
                )
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Crossbow Simple", level, "Crossbow", 2, 0
                )
                // The crossbow grants mirror the firearm pair above; only the group name and the
                // ref suffix differ.
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Crossbow Martial", level, "Crossbow", 2, 1
                )
            }
        }
    }
}
