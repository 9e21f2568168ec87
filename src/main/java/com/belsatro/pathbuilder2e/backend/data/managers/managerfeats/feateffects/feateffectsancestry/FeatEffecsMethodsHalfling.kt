package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of halfling heritages and ancestry feats ("HALFLING_<name>").
 */
object FeatEffecsMethodsHalfling {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in sling, halfling sling staff and shortsword.
        hashMapFeatEffects["HALFLING_Halfling Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // halfling trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Sling", "Halfling Sling Staff", "Shortsword")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Halfling")
            }
        }

        // Heritage: low-light vision.
        hashMapFeatEffects["HALFLING_Twilight Halfling"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Low-Light Vision"
                )
            }
        }
    }
}
