package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Effects of sprite heritages and ancestry feats ("SPRITE_<name>").
 */
object FeatEffectMethodsSprite {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Faerie fire and invisibility as 2nd-rank primal innate spells.
        hashMapFeatEffects["SPRITE_Fey Magic"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Faerie fire and invisibility, each once per day.
                // Tradition 3 is primal; the caster is named after the feat and keyed by that name.
                Actions.addSetSpellsCaster(
                    activate, dataControl, characterBuild, "Fey Magic", 3, 2, level,
                    arrayOf("Faerie Fire", "Invisibility"), intArrayOf(0, 0)
                )
            }
        }

        // Heritage: Small instead of Tiny.
        hashMapFeatEffects["SPRITE_Pixie"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One size step up from the ancestry's size.
                if (activate) {
                    characterBuild.hashMapSizeModifiders[featRef] = GeneralIncreaseItem(level, 1)
                } else {
                    characterBuild.hashMapSizeModifiders.remove(featRef)
                }
            }
        }
    }
}
