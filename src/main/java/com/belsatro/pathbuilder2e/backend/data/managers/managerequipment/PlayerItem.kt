package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import kotlinx.serialization.Serializable

@Serializable
abstract class PlayerItem {
    @JvmField
    var stowed: Boolean = false
    @JvmField
    var inContainerID: String? = null
    @JvmField
    var amount: Int = 1
    @JvmField
    var mapInvModSel: HashMap<String, String>? = null
    @JvmField
    var bulkOverride: String? = null
    var firebaseID: String? = null


    /**
     * Returns null both when no map exists yet and when ref has no selection.
     */
    fun getInvModSelection(ref: String) : String? {
        return mapInvModSel?.get(ref)
    }

    fun addInvModSelection(ref: String, selection: String) {
        // The property is copied to a local so the null check can smart-cast, which a mutable
        // property cannot. The map is created only on the first selection, so items without
        // selections keep it null.
        var mapSelections = mapInvModSel
        if (mapSelections == null) {
            mapSelections = HashMap()
            mapInvModSel = mapSelections
        }
        // A later selection for the same ref replaces the earlier one.
        mapSelections[ref] = selection
    }


    /** Removes this item. */
    abstract fun removeItem(dataControl: DataControl, characterBuild: CharacterBuild)
    /** Restores this item. */
    abstract fun restoreItem(dataControl: DataControl, characterBuild: CharacterBuild)
    /** Restores just the swapped item, if any. */
    abstract fun restoreSwapItem(dataControl: DataControl, characterBuild: CharacterBuild)
    /** Gets the current equipment name of the swapped item so it can be restored. Returns null if there is none. */
    abstract fun getRestoreSwapCurrent(dataControl: DataControl, characterBuild: CharacterBuild): String?
    /** Checks if this item can be restored. */
    abstract fun canRestore(dataControl: DataControl, characterBuild: CharacterBuild) : Boolean
    /** Gets the error message related to not being able to restore this item. */
    abstract fun getRestoreErrorMessage() : String
    /** Gets the name shown for the item */
    abstract fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String
    /** Gets the underlying equipment information of the item */
    abstract fun getBasePlayerEquipment(dataControl: DataControl, characterBuild: CharacterBuild): EquipmentInformation
    abstract fun getTraits(dataControl: DataControl, characterBuild: CharacterBuild) : String
    abstract fun getItemLevel(dataControl: DataControl, characterBuild: CharacterBuild) : Int
    abstract fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild) : String


}
