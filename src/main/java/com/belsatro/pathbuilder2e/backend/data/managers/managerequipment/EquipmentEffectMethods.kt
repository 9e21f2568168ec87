package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Rules of items that go beyond the table columns: hashMapEquipmentEffects is keyed by item name
 * and applied while the item is invested, hashMapRuneEfects by armor property rune name and
 * applied while the rune is on the worn armor.
 */
class EquipmentEffectMethods(dataControl: DataControl) {

    interface EquipmentEffect {
        fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, playerEquipment: PlayerEquipment)
    }

    val hashMapEquipmentEffects: HashMap<String, EquipmentEffect> = HashMap()
    val hashMapRuneEfects: HashMap<String, RuneEffect> = HashMap()

    init {
        setEquipmentEffects()
        setArmorRuneEffects()
    }

    private fun setEquipmentEffects() {
        // Boots of bounding: an item bonus to land Speed.
        hashMapEquipmentEffects["Boots of Bounding"] = speedItemBonus(5)
        hashMapEquipmentEffects["Boots of Bounding (Greater)"] = speedItemBonus(10)
    }

    private fun setArmorRuneEffects() {
        // Energy-resistant runes: resistance 5 to their energy type, 10 for the greater rune.
        for (energy in arrayOf(Resistance.RESISTANCE_ACID, Resistance.RESISTANCE_COLD,
                Resistance.RESISTANCE_ELECTRICITY, Resistance.RESISTANCE_FIRE, Resistance.RESISTANCE_SONIC)) {
            val runeName = energy.replaceFirstChar { it.uppercase() } + "-Resistant"
            hashMapRuneEfects[runeName] = energyResistance(energy, 5)
            hashMapRuneEfects["$runeName (Greater)"] = energyResistance(energy, 10)
        }
        // Shadow runes: an item bonus to Stealth.
        hashMapRuneEfects["Shadow"] = stealthItemBonus(1)
        hashMapRuneEfects["Shadow (Greater)"] = stealthItemBonus(2)
        hashMapRuneEfects["Shadow (Major)"] = stealthItemBonus(3)
    }

    private fun stealthItemBonus(bonus: Int): RuneEffect {
        return object : RuneEffect {
            override fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, runeName: String) {
                Actions.addProficiencyItemBonus(activate, characterBuild, "Armor Rune $runeName", Proficiency.STEALTH, bonus)
            }
        }
    }

    private fun speedItemBonus(increase: Int): EquipmentEffect {
        return object : EquipmentEffect {
            override fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, playerEquipment: PlayerEquipment) {
                // Bonus type 0 is an item bonus, so two such items do not stack.
                Actions.addSpeedIncreaseItem(activate, characterBuild, playerEquipment.name, SpeedIncreaseItem(1, increase, 0))
            }
        }
    }

    private fun energyResistance(energy: String, amount: Int): RuneEffect {
        return object : RuneEffect {
            override fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, runeName: String) {
                Actions.addEnergyResistance(activate, characterBuild, "Armor Rune $runeName", 1, energy, amount)
            }
        }
    }
}
