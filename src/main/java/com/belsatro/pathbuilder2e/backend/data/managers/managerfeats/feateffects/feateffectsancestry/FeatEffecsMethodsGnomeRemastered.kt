package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Remastered gnome feats ("GNOME_<name>").
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffecsMethodsGnomeRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A familiar.
        hashMapFeatEffects["GNOME_Animal Accomplice"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The familiar is stored under featRef, so removing the feat removes it.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
            }
        }

        // Heritage: imprecise scent, 30 feet.
        hashMapFeatEffects["GNOME_Sensate Gnome"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Imprecise Scent"
                )
            }
        }
    }
}
