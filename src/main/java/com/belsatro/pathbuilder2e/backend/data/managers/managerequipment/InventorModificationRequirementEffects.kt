/*
 * Decides whether an inventor modification may be put on an item or a construct. For armor and
 * weapon items, melee-only modifications need a PlayerWeapon whose weapon information is neither
 * ranged nor a firearm. Energy Barrier needs one of three other modifications already selected on
 * the same item. Every other name, and every construct modification, passes.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon

/**
 * Prerequisites of inventor modifications beyond their level. ref is the modification's name;
 * a modification not named here is always allowed.
 */
class InventorModificationRequirementEffects {

    fun meetsRequirement(dataControl: DataControl, characterBuild: CharacterBuild, type: Int, ref: String, playerItem: PlayerItem): Boolean {
        if (ref in LIST_MELEE_ONLY) {
            // A non-weapon item, such as armor, fails.
            val playerWeapon = playerItem as? PlayerWeapon ?: return false
            // A weapon whose name has no information fails.
            val weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, playerWeapon.weaponName)
                ?: return false
            return !weaponInformation.isRangedOrFirearm
        }
        if (ref == "Energy Barrier") {
            // Needs one of the initial energy modifications on the same armor.
            val selections = playerItem.mapInvModSel?.values ?: return false
            // A match in any modification slot of the item is enough.
            return selections.any { it in LIST_ENERGY_BARRIER_REQUIREMENTS }
        }
        return true
    }

    fun meetsRequirementConstruct(dataControl: DataControl, characterBuild: CharacterBuild, type: Int, ref: String,
                                  petCharacterBuild: PetCharacterBuild, inventorModification: InventorModification): Boolean {
        // Constructs have no extra prerequisites, so every modification passes.
        return true
    }

    companion object {
        private val LIST_MELEE_ONLY = listOf("Entangling Form", "Hampering Spikes", "Hefty Composition", "Pacification Tools", "Razor Prongs")
        private val LIST_ENERGY_BARRIER_REQUIREMENTS = listOf("Harmonic Oscillator", "Metallic Reactance", "Phlogistonic Regulator")
    }
}
