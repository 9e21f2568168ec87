package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of aasimar ancestry feats ("AASIMAR_<name>").
 */
object FeatEffecsMethodsAasimar {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Light as a divine innate cantrip.
        hashMapFeatEffects["AASIMAR_Halo"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Light as an innate cantrip, heightened like other cantrips.
                // Tradition 1 is divine; the caster is named after the feat and keyed by that name.
                Actions.addSetSpellsCaster(
                    activate, dataControl, characterBuild, "Halo", 1, 0, level,
                    arrayOf("Light"), intArrayOf(0)
                )
            }
        }

        // Darkvision.
        hashMapFeatEffects["AASIMAR_Celestial Eyes"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }
    }
}
