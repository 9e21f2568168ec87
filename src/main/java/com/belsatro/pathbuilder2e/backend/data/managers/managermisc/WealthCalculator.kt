/*
 * Holds four text totals for armor, weapons, gear and pets, all starting empty. Armor pricing
 * starts from the worn armor's price. When a material is set, it looks up that material's cost and
 * the armor's bulk at the ancestry size. It also looks up each property rune's equipment entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor

class WealthCalculator {
    var armorTotal: String = ""
    var weaponTotal: String = ""
    var gearTotal: String = ""
    var petTotal: String = ""

    fun calculateAssetsWealth(dataControl: DataControl, characterBuild: CharacterBuild) {
        characterBuild.characterData.playerArmor
    }

    private fun getArmorValue(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        playerArmor: PlayerArmor
    ): Double {
        val npcData = characterBuild.characterData
        val wornArmor = dataControl.managerArmor.getWornArmorInformation(npcData)
        val total = wornArmor.price.toDouble()
        if (playerArmor.material != null) {
            val materialCost = dataControl.managerEquipment.getArmorMaterial(
                characterBuild.isRemastered,
                playerArmor.material!!
            )
            val size = dataControl.managerAncestry.getSize(characterBuild)
            val bulk = playerArmor.getBulk(dataControl, characterBuild, wornArmor, size)
            // The material lookup can return null, and in that case no bulk-based cost is derived.
            if (materialCost != null) {
                getMaterialCostByBulk(materialCost.base, bulk)
            }
        }
        for (rune in playerArmor.listPropertyRunes) {
            val value = dataControl.managerEquipment
                .getEquipmentInformation(npcData.isRemastered, rune)
            if (value != null) {
                val price = value.price
            }
        }
        return 0.0
    }

    private fun getMaterialCostByBulk(base: Int, bulk: Double): Double {
        // Adds a tenth of base per unit of bulk, in floating point. Base 100 with bulk 2 gives 100
        // + 10 × 2 = 120. Base 5 with bulk 1 gives 5.5, because dividing by 10.0 avoids integer
        // truncation.
        return base + (base / 10.0) * bulk
    }

}
