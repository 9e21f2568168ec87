package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.bzb

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of the dragon ancestry feats ("DRAGON_<name>").
 */
object FeatEffectMethodsDragonFeats {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The scales become armor that can carry runes.
        hashMapFeatEffects["DRAGON_Empower Scales"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The scales come as an armor item, "Dragon Empowered Scales", stowed in the inventory.
                // ManagerArmor rates that armor with unarmored defense proficiency from 7th level.
                val scalesArmor = "Dragon Empowered Scales"
                val characterData = characterBuild.characterData
                if (activate) {
                    // The armor lives in the saved character data, and the feat can be activated again for a
                    // character that already has it, so it is added only once.
                    val alreadyOwned = characterData.playerArmor.armorName == scalesArmor ||
                        characterData.listStowedPlayerArmor.any { it.armorName == scalesArmor }
                    if (!alreadyOwned) {
                        dataControl.managerArmor.addAdditionalStowedArmor(characterBuild, scalesArmor)
                    }
                } else {
                    val stowedIndex = characterData.listStowedPlayerArmor.indexOfFirst { it.armorName == scalesArmor }
                    if (stowedIndex >= 0) {
                        characterData.listStowedPlayerArmor.removeAt(stowedIndex)
                    }
                    // Scales being worn are taken off as well.
                    if (characterData.playerArmor.armorName == scalesArmor) {
                        dataControl.managerArmor.setNewPlayerArmor(characterBuild, ManagerArmor.ARMOR_NONE)
                    }
                }
            }
        }
    }
}
