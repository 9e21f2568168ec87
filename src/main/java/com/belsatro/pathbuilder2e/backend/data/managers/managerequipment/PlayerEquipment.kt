/*
 * PlayerEquipment is a serializable inventory entry that stores only an equipment name and looks
 * up everything else on demand through managerEquipment. The build's isRemastered flag picks which
 * data set is searched. Each getter repeats that lookup and supplies its own fallback when the
 * lookup returns null. The swap and restore hooks from PlayerItem do nothing, so restoring never
 * depends on other inventory state.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import kotlinx.serialization.Serializable

@Serializable
class PlayerEquipment @JvmOverloads constructor(@JvmField var name: String, @JvmField var quantity: Int = 1, @JvmField var invested: Boolean = true) : PlayerItem() {

    override fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String {
        // The same name can resolve differently in remastered and legacy builds, and an unknown
        // name is shown as the raw stored string.
        val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, name)
        return equipmentInformation?.name ?: name
    }

    /**
     * This never returns null, so callers need no null check but get a "Not found" placeholder
     * when the name is unknown.
     */
    override fun getBasePlayerEquipment(dataControl: DataControl, characterBuild: CharacterBuild): EquipmentInformation {
        val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, name)
        return equipmentInformation ?: EquipmentInformation("Not found", 0)
    }

    override fun getTraits(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, name)
        return equipmentInformation?.traits ?: ""
    }

    /**
     * A missing entry reports level 0 instead of failing.
     */
    override fun getItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, name)
        return equipmentInformation?.itemLevel ?: 0
    }

    override fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, name)
        return equipmentInformation?.getFullDescription() ?: ""
    }

    override fun removeItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Equipment does not have swapped items
    }

    override fun restoreItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Nothing to do for plain equipment
    }

    override fun restoreSwapItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Equipment does not have swapped items
    }

    override fun getRestoreSwapCurrent(dataControl: DataControl, characterBuild: CharacterBuild): String? {
        // Equipment does not have swapped items
        return null
    }

    override fun canRestore(dataControl: DataControl, characterBuild: CharacterBuild): Boolean {
        // Equipment can always be restored
        return true
    }

    override fun getRestoreErrorMessage(): String {
        // Equipment does not have swapped items
        return ""
    }
}
