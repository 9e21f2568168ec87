package com.belsatro.pathbuilder2e.backend.data.managers.managerarmor

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

/**
 * Maps armor names (PlayerArmor.armorName, as in the armor tables) to the rules that armor adds
 * while worn. Armor without an entry has no effect beyond its table values.
 */
class ArmorEffectMethods(dataControl: DataControl) {
    val hashMapArmorEffects: HashMap<String, ArmorEffect> = HashMap()

    init {
        setArmorEffects()
    }

    private fun setArmorEffects() {
        // Breastplate of command: an item bonus to Diplomacy. Its penalty only applies to Hide,
        // Sneak and Impersonate, so it is left to the player.
        hashMapArmorEffects["Breastplate of Command"] = skillItemBonus(Proficiency.DIPLOMACY, 2)
        hashMapArmorEffects["Breastplate of Command (Greater)"] = skillItemBonus(Proficiency.DIPLOMACY, 3)
    }

    private fun skillItemBonus(skill: String, bonus: Int): ArmorEffect {
        return object : ArmorEffect {
            override fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, reference: String) {
                Actions.addProficiencyItemBonus(activate, characterBuild, reference, skill, bonus)
            }
        }
    }
}
