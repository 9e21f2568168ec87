package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the monk class feat effects, keyed "MONK_<feat name>".
 */
object FeatEffecsMethodsMonk {
    /**
     * Ki spells are divine and cast with Wisdom; this focus-only caster carries the spell
     * proficiency they use.
     */
    const val MONK_KI_CASTER = "Monk"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The first ki spell also opens a focus pool of one point.
        hashMapFeatEffects["MONK_Ki Strike"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addFakeCasterForFocusCalculations(activate, characterBuild, level, MONK_KI_CASTER, 1, 4)
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Ki Strike", level, 1, MONK_KI_CASTER)
                )
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
