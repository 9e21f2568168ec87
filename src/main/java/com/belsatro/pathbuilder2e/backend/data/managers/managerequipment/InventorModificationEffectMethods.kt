/*
 * Applies and removes the effects of inventor modifications, with one entry point each for armor,
 * weapons and constructs. Each entry point matches the selection against fixed names and changes a
 * different store. Armor modifications add energy resistances through addResistances, or a Speed
 * bonus through Actions. Weapon modifications put an ExtraTraitsAtLevel into the build's
 * per-weapon trait map, and the construct modification sets a base Speed on the pet build. Any
 * selection not matched leaves everything unchanged, both on activation and on removal.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.BaseSpeed
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon

/**
 * Applies the inventor modification picked for an innovation. selection is the modification's
 * name in its "Inventor Modifications - Armor/Weapon/Construct" list. Every effect is stored under
 * a key made from the modification slot's ref, so activate false with the same selection removes
 * exactly what activate true added. Modifications whose rules only matter in play are ignored.
 */
class InventorModificationEffectMethods {

    fun activateArmorModificationEffect(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                                        playerArmor: PlayerArmor, inventorModification: InventorModification, selection: String) {
        // For a ref of "A1" the key is "Inventor Modification A1"; removal rebuilds the same key
        // from the same ref.
        val reference = REFERENCE_PREFIX + inventorModification.ref
        // Every resistance or Speed item added here starts counting from this level.
        val level = inventorModification.level
        // Only the five names below have armor effects; any other selection does nothing.
        when (selection) {
            "Harmonic Oscillator" -> addResistances(activate, characterBuild, reference, level,
                arrayOf(Resistance.RESISTANCE_FORCE, Resistance.RESISTANCE_SONIC), 3)
            "Metallic Reactance" -> addResistances(activate, characterBuild, reference, level,
                arrayOf(Resistance.RESISTANCE_ACID, Resistance.RESISTANCE_ELECTRICITY), 3)
            "Phlogistonic Regulator" -> addResistances(activate, characterBuild, reference, level,
                arrayOf(Resistance.RESISTANCE_COLD, Resistance.RESISTANCE_FIRE), 0)
            "Energy Barrier" -> addResistances(activate, characterBuild, reference, level,
                arrayOf(Resistance.RESISTANCE_ACID, Resistance.RESISTANCE_COLD, Resistance.RESISTANCE_ELECTRICITY,
                    Resistance.RESISTANCE_FIRE, Resistance.RESISTANCE_FORCE, Resistance.RESISTANCE_NEGATIVE,
                    Resistance.RESISTANCE_POSITIVE, Resistance.RESISTANCE_SONIC), 2)
            // A status bonus to Speed of 5 feet.
            "Speed Boosters" -> Actions.addSpeedIncreaseItem(activate, characterBuild, reference, SpeedIncreaseItem(level, 5, 1))
        }
    }

    fun activateWeaponModificationEffect(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                                         playerWeapon: PlayerWeapon, inventorModification: InventorModification, selection: String) {
        // Returning here for an unlisted selection also skips removal, so nothing is ever stored
        // for such a name.
        val traits = when (selection) {
            "Entangling Form" -> listOf("Grapple", "Trip")
            "Hampering Spikes" -> listOf("Hampering", "Versatile P")
            "Hefty Composition" -> listOf("Shove", "Versatile B")
            "Pacification Tools" -> listOf("Disarm", "Nonlethal")
            "Razor Prongs" -> listOf("Trip", "Versatile S")
            else -> return
        }
        val reference = REFERENCE_PREFIX + inventorModification.ref
        // Maps each weapon to a map from reference to the traits that reference grants.
        val weaponTraits = characterBuild.hashMapFreePlayerWeaponTraits
        if (activate) {
            // getOrPut creates the weapon's inner map on its first entry; activating the same ref
            // again replaces its traits.
            weaponTraits.getOrPut(playerWeapon) { HashMap() }[reference] = ExtraTraitsAtLevel(inventorModification.level, traits)
        } else {
            // If nothing is stored for this weapon, there is nothing to remove.
            val map = weaponTraits[playerWeapon] ?: return
            map.remove(reference)
            // Drops the emptied inner map so that no empty entry stays behind for the weapon.
            if (map.isEmpty()) weaponTraits.remove(playerWeapon)
        }
    }

    fun activateConstructModificationEffect(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                                            petCharacterBuild: PetCharacterBuild, inventorModification: InventorModification, selection: String) {
        val reference = REFERENCE_PREFIX + inventorModification.ref
        // Only Accelerated Mobility changes the construct; it writes to the pet build rather than
        // to characterBuild.
        when (selection) {
            // The construct's land Speed becomes 40 feet.
            "Accelerated Mobility" -> if (activate) {
                petCharacterBuild.hashMapBaseSpeeds[reference] = BaseSpeed(0, 40)
            } else {
                petCharacterBuild.hashMapBaseSpeeds.remove(reference)
            }
        }
    }

    /**
     * One resistance per type, each half the level plus base (a base of 0 gives at least 1).
     */
    private fun addResistances(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int,
                               types: Array<String>, base: Int) {
        // Each type gets its own key, reference + type, so that the several resistances from one
        // modification never overwrite each other.
        for (type in types) {
            // Phlogistonic Regulator passes a base of 0 and so takes the constructor without a
            // base; the others pass 2 or 3.
            val resistance = if (base > 0) Resistance(level, type, true, base) else Resistance(level, type, true)
            Actions.addEnergyResistance(activate, characterBuild, reference + type, resistance)
        }
    }

    companion object {
        /**
         * Put in front of every modification ref to form the storage keys.
         */
        private const val REFERENCE_PREFIX = "Inventor Modification "
    }
}
