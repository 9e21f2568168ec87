/*
 * Serializable container holding a display name and two flags; BulkReport reads the flags to zero
 * the contained bulk or reduce it by 2.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import kotlinx.serialization.Serializable

@Serializable
class EquipmentContainer {
    @JvmField
    var containerName: String = UNNAMED_CONTAINER

    @JvmField
    var bagOfHolding: Boolean = false

    @JvmField
    var backpack: Boolean = false

    companion object {
        const val UNNAMED_CONTAINER = "Unnamed Container"
        const val MAIN_INVENTORY = "Main Inventory"
    }
}
