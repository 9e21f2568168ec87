package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of orc heritages and ancestry feats ("ORC_<name>").
 */
object FeatEffecsMethodsOrc {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in falchion and greataxe.
        hashMapFeatEffects["ORC_Orc Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // orc trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Falchion", "Greataxe")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Orc")
            }
        }

        // Heritage: 12 ancestry Hit Points instead of 10, and the Diehard feat.
        hashMapFeatEffects["ORC_Hold-Scarred Orc"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // 2 more Hit Points, counted once like the ancestry's own Hit Points.
                Actions.addHitPointIncreaseItem(activate, characterBuild, featRef, GeneralIncreaseItem(level, 2))
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Diehard", "General Feat", level
                )
            }
        }

        // Heritage: negative resistance.
        hashMapFeatEffects["ORC_Grave Orc"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Negative resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_NEGATIVE, true)
                )
            }
        }
    }
}
