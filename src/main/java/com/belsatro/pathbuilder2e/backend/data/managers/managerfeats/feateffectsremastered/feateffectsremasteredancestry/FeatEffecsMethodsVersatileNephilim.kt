package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem

/**
 * Remastered nephilim ancestry feats ("NEPHILIM_<name>").
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffecsMethodsVersatileNephilim {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Speed increases by 5 feet.
        hashMapFeatEffects["NEPHILIM_Nimble Hooves"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // +5 feet to land Speed.
                Actions.addSpeedIncreaseItem(activate, characterBuild, featRef, SpeedIncreaseItem(level, 5))
            }
        }

        // Light as a divine innate cantrip.
        hashMapFeatEffects["NEPHILIM_Halo"] = object : FeatEffect() {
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
    }
}
