/*
 * Represents a shield that a character owns, identified by shieldName and looked up in the shield
 * table chosen by the build's remastered flag. Display name, base equipment, traits, level and
 * description all come from that lookup, with fallbacks when the name is missing. The restore
 * methods move a shield from the stowed list into the equipped slot and switch shield effects on,
 * while the swap variant first stows whatever shield is already equipped.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerarmor

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem

import kotlinx.serialization.Serializable

@Serializable
class PlayerShield(@JvmField var shieldName: String, @JvmField var shieldDamage: Int) : PlayerItem() {
    val listPropertyRunes = ArrayList<String>()
    override fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val shieldInformation = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)[shieldName]
        // A name missing from the table shows the generic label instead of failing.
        return shieldInformation?.name ?: "Shield"
    }

    override fun getBasePlayerEquipment(dataControl: DataControl, characterBuild: CharacterBuild): EquipmentInformation {
        val shieldInformation = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)?.get(shieldName)
            ?: return EquipmentInformation("Not found", 0)
        return shieldInformation
    }

    override fun getTraits(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val shieldInformation = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)?.get(shieldName)
            ?: return ""
        return shieldInformation.traits
    }

    override fun getItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        return dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)?.get(shieldName)?.itemLevel ?: 0
    }

    override fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val shieldString = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)?.get(shieldName)
            ?: return ""
        var preString = ""
        // Zero means undamaged; for example, shieldDamage 3 prepends "Shield Damaged by 3<br>" as
        // an HTML line before the full description.
        if (shieldDamage != 0) {
            preString = "Shield Damaged by $shieldDamage<br>"
        }
        return preString + shieldString.getFullDescription()
    }

    override fun removeItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Only the stowed list is touched; an equipped shield is not cleared here.
        characterBuild.characterData.listStowedPlayerShields.remove(this)
    }

    override fun restoreItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // No canRestore check happens here, so any equipped shield is overwritten; effects are
        // applied before this shield leaves the stowed list.
        characterBuild.characterData.playerShieldNew = this
        dataControl.managerEquipment.activateShieldEffects(true, characterBuild)

        characterBuild.characterData.listStowedPlayerShields.remove(this)
    }

    override fun restoreSwapItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // The current shield goes back to the stowed list and its effects are switched off before
        // this one is equipped and switched on.
        if (characterBuild.characterData.playerShieldNew != null) {
            characterBuild.characterData.listStowedPlayerShields.add(characterBuild.characterData.playerShieldNew!!)
            dataControl.managerEquipment.activateShieldEffects(false, characterBuild)
        }
        restoreItem(dataControl, characterBuild)
    }

    override fun getRestoreSwapCurrent(dataControl: DataControl, characterBuild: CharacterBuild): String? {
        // Returns the equipped shield's name for the swap prompt, or null when nothing is
        // equipped.
        return if (characterBuild.characterData.playerShieldNew != null) {
            characterBuild.characterData.playerShieldNew!!.shieldName
        } else {
            null
        }
    }

    override fun canRestore(dataControl: DataControl, characterBuild: CharacterBuild): Boolean {
        // True only while the shield slot is empty; otherwise the caller shows the message below.
        return characterBuild.characterData.playerShieldNew == null
    }

    override fun getRestoreErrorMessage(): String {
        return "You must stow or remove your current shield before restoring this one!"
    }
}
