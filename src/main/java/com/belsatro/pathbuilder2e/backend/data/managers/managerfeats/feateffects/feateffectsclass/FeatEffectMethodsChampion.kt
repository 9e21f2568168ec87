package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the champion class feat effects, keyed "CHAMPION_<feat name>".
 */
object FeatEffectMethodsChampion {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The reaction is the fighter's class feature, added as a special under featRef.
        hashMapFeatEffects["CHAMPION_Attack of Opportunity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level,
                    "Fighter Class Specials", "Attack of Opportunity"
                )
            }
        }
        // A devotion spell feat: the spell is linked to the champion's divine focus caster and
        // the focus pool grows by one point.
        hashMapFeatEffects["CHAMPION_Champion's Sacrifice"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Champion's Sacrifice", level, 1, "Champion")
                )
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
