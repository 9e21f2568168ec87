/*
 * Describes one inventor modification by category, name, level and reference; only
 * reqCharacterLevel can change after construction.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

class InventorModification(
    val type: Int,
    val name: String,
    val level: Int,
    val ref: String,
    var reqCharacterLevel: Int) {

    companion object {
        const val TYPE_ARMOR = 0
        const val TYPE_WEAPON = 1
        const val TYPE_CONSTRUCT = 2
        const val CHOICE_REF = "Select Modification"
    }
}
