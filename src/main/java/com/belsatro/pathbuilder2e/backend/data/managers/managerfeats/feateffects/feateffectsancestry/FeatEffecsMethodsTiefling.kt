/*
 * Registers two tiefling feat effects in the shared map under "TIEFLING_" keys. Both hand their
 * work to Actions helpers and pass activate straight through, so the same body grants the benefit
 * when it is true and withdraws it when it is false. featRef goes along as the key that ties each
 * grant to the feat that made it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem

/**
 * Effects of tiefling ancestry feats ("TIEFLING_<name>").
 */
object FeatEffecsMethodsTiefling {
    /**
     * Map assignment replaces any effect already stored under these keys.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Darkvision.
        hashMapFeatEffects["TIEFLING_Fiendish Eyes"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Darkvision is taken from the "Universal" specials group and recorded at the
                // feat's level under featRef, so deactivation can find and drop the same entry.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }

        // Speed increases by 5 feet.
        hashMapFeatEffects["TIEFLING_Nimble Hooves"] = object : FeatEffect() {
            // The speed item carries the feat's level and is filed under featRef by the helper,
            // which keeps it separate from other speed sources.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // +5 feet to land Speed.
                Actions.addSpeedIncreaseItem(activate, characterBuild, featRef, SpeedIncreaseItem(level, 5))
            }
        }
    }
}
