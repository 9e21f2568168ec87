/*
 * Stores a dice expression as a count and a size, and turns it back into text such as "2d8". The
 * two color fields are marked transient, so serialization skips them.
 */
package com.belsatro.pathbuilder2e.backend.data.dice

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class Dice {
    @JvmField var numDice: Int=1
    @JvmField var diceSize: Int=6
    @Transient @JvmField var diceColor = "#5F0000"
    @Transient @JvmField var labelColor = "#FFFFFF"
    @JvmField var damageType= "Untyped Bonus"
    @JvmField var extraCritDice=false

    constructor()
    constructor(diceString: String) {
        try {
            // For "2d8" this gives numDice 2 and diceSize 8. On bad input the exception is only
            // printed. For "3", numDice becomes 3 before the missing second part fails, so
            // diceSize keeps its default of 6.
            numDice = diceString.split("d")[0].toInt()
            diceSize = diceString.split("d")[1].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    constructor(numDice: Int, diceSize: Int) {
        this.numDice = numDice
        this.diceSize = diceSize
    }
    constructor(numDice: Int, diceSize: Int, diceColor: String, labelColor: String) {
        this.numDice = numDice
        this.diceSize = diceSize
        this.diceColor = diceColor
        this.labelColor = labelColor
    }
    fun getDiceAsString() : String {
        // A count of zero gives an empty string. A size of 1 gives only the count, so 4 dice of
        // size 1 shows as "4".
        return if (numDice==0) {
            ""
        }
        else {
            if (diceSize == 1) numDice.toString()
            else "${numDice}d$diceSize"
        }
    }
}
