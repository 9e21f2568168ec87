package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.dice.Dice

/**
 * Maps weapon property rune names to the rules the rune adds to the weapon it is etched on.
 */
class WeaponRuneEffectMethods(dataControl: DataControl) {

    /**
     * The same call applies the rune (activate true) and removes it (activate false).
     */
    interface WeaponRuneEffect {
        fun applyEffect(characterBuild: CharacterBuild, playerWeapon: PlayerWeapon, activate: Boolean, runeName: String)
    }

    val hashMapRuneEfects: HashMap<String, WeaponRuneEffect> = HashMap()

    init {
        setRuneEffects()
    }

    private fun setRuneEffects() {
        // Energy runes add 1d6 damage of their type; the greater runes only add critical effects.
        val energyRunes = mapOf("Corrosive" to "acid", "Flaming" to "fire", "Frost" to "cold",
            "Shock" to "electricity", "Thundering" to "sonic")
        for ((runeName, damageType) in energyRunes) {
            hashMapRuneEfects[runeName] = extraDamageDice(6, damageType)
            hashMapRuneEfects["$runeName (Greater)"] = extraDamageDice(6, damageType)
        }
    }

    private fun extraDamageDice(diceSize: Int, damageType: String): WeaponRuneEffect {
        return object : WeaponRuneEffect {
            override fun applyEffect(characterBuild: CharacterBuild, playerWeapon: PlayerWeapon, activate: Boolean, runeName: String) {
                // Stored per weapon and rune, so the same rune on two weapons is two entries. Each
                // entry gets its own Dice, because AttackDice merges later dice into the first one.
                val map = characterBuild.hashMapDamageIncreaseItemsByPlayerWeapon
                if (activate) {
                    map.getOrPut(playerWeapon) { HashMap() }[runeName] =
                        DamageIncreaseItem(1, playerWeapon, Dice(1, diceSize), 0, damageType, runeName)
                } else {
                    val items = map[playerWeapon] ?: return
                    items.remove(runeName)
                    if (items.isEmpty()) map.remove(playerWeapon)
                }
            }
        }
    }
}
