/*
 * Registers the remastered witch's Cackle feat effect in the shared feat effect map. Its
 * activateFeat passes the same activate flag and featRef to both Actions calls, so granting the
 * power and raising focus points always happen together, and undoing them does too.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the remastered witch class feat effects, keyed "WITCH_<feat name>".
 */
object FeatEffectsMethodsWitchRemastered {
    /**
     * Writes into the map it is given, so a previous entry under "WITCH_Cackle" is replaced.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The cackle hex, linked to the witch caster; the focus pool grows by one.
        hashMapFeatEffects["WITCH_Cackle"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Cackle", level, 1, "Witch")
                )
                // GeneralIncreaseItem(level, 1) yields 1 from the feat's level on and 0 before it.
                // For example, a feat taken at level 4 adds nothing at level 3 and one point at
                // level 4 and after.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
