/*
 * Registers the remastered bard's Hymn of Healing entry. It grants the spell as an awarded power
 * and adds one Focus Point from the feat's level. Both changes are keyed by the feat's reference,
 * so deactivating with that reference removes both.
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
 * Registers the remastered bard class feat effects, keyed "BARD_<feat name>".
 */
object FeatEffecsMethodsBardRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A composition spell that costs a Focus Point, so the pool grows by one.
        hashMapFeatEffects["BARD_Hymn of Healing"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The last argument names the caster the power is linked to, as the other awarded
                // powers do. 1 is passed as the third value.
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Hymn of Healing", level, 1, "Bard")
                )
                // This runs on both activation and deactivation, so the focus pool rises or falls
                // together with the awarded power.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
