package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the bard class feat effects, keyed "BARD_<feat name>". Composition spells are linked
 * to the "Bard" caster.
 */
object FeatEffecsMethodsBard {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A composition focus spell: one more Focus Point in the pool.
        hashMapFeatEffects["BARD_Lingering Composition"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Lingering Composition", level, 1, "Bard")
                )
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
        // A composition cantrip costs no Focus Points, so the pool is unchanged.
        hashMapFeatEffects["BARD_Inspire Competence"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Inspire Competence", level, 0, true, "Bard")
                )
            }
        }
    }
}
