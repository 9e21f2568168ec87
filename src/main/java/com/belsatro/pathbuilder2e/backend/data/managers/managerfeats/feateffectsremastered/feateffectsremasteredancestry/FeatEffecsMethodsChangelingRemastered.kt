/*
 * Registers the remastered changeling's Hag's Sight entry. It grants the universal Darkvision
 * special through Actions, recorded under the feat's reference at the feat's level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Remastered changeling ancestry feats ("CHANGELING_<name>").
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffecsMethodsChangelingRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Darkvision.
        hashMapFeatEffects["CHANGELING_Hag's Sight"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The special is looked up by class "Universal" and name "Darkvision" and stored
                // under featRef. Deactivating with the same reference removes it.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }
    }
}
