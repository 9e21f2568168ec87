package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Effects of goblin heritages and ancestry feats ("GOBLIN_<name>").
 */
object FeatEffecsMethodsGoblin {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in dogslicer and horsechopper.
        hashMapFeatEffects["GOBLIN_Goblin Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // goblin trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Dogslicer", "Horsechopper")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Goblin")
            }
        }

        // Heritage: 10 ancestry Hit Points instead of 6.
        hashMapFeatEffects["GOBLIN_Unbreakable Goblin"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // 4 more Hit Points, counted once like the ancestry's own Hit Points.
                Actions.addHitPointIncreaseItem(activate, characterBuild, featRef, GeneralIncreaseItem(level, 4))
            }
        }
    }
}
