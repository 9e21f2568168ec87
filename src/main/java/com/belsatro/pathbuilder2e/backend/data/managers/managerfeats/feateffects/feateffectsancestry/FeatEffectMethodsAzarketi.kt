package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of azarketi heritages and ancestry feats ("AZARKETI_<name>").
 */
object FeatEffectMethodsAzarketi {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in the trident; azarketi weapons count as simpler.
        hashMapFeatEffects["AZARKETI_Azarketi Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // azarketi trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Trident")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Azarketi")
            }
        }

        // Heritage: darkvision.
        hashMapFeatEffects["AZARKETI_Ancient Scale Azarketi"] = object : FeatEffect() {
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
