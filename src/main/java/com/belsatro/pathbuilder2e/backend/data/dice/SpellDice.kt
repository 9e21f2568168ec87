/*
 * Adds a flat bonus to the inherited dice. The bonus is parsed from attack strings such as "2d6+3"
 * and appended when the value is shown as text.
 */
package com.belsatro.pathbuilder2e.backend.data.dice

import com.belsatro.pathbuilder2e.backend.BackendUtils

class SpellDice : Dice {
    var flatBonus=0
    constructor()
    constructor(spellAttackString: String) : this() {
        try {
            // The lookbehind turns a minus that follows a digit into "+-". So "1d4-1" splits into
            // "1d4" and "-1", and flatBonus becomes -1.
            val extraSplit = spellAttackString.replace(Regex("(?<=\\d)-"), "+-").split("+")
            numDice = extraSplit[0].split("d")[0].toInt()
            diceSize = extraSplit[0].split("d")[1].toInt()
            // Only exactly two parts set the bonus. With any other count it stays 0.
            if (extraSplit.size==2){
                flatBonus=(extraSplit[1].toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDiceAndFlatAsString() : String {
        var diceString = getDiceAsString()
        // A zero bonus is left off, so "2d6" stays unchanged.
        if (flatBonus!=0){
            diceString += BackendUtils.getSignedValue(flatBonus)
        }
        return diceString
    }
}
