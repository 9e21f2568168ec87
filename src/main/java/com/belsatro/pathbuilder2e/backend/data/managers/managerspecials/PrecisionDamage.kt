/*
 * Holds level-keyed precision damage as dice per level and flat bonuses per level. The add methods
 * fill the two maps and the getters read them. Each getter picks the entry with the highest key at
 * or below the requested level. Adding at an existing level replaces that entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.dice.Dice

class PrecisionDamage {
    @JvmField
    var hashMapSneakAttacks = HashMap<Int, Dice>()
    @JvmField
    var hashMapFlatBonuses = HashMap<Int, Int>()
    var precisionType: String
    constructor(precisionType: String) {
        this.precisionType = precisionType
    }

    fun addFlatBonus(level: Int, amount: Int) {
        hashMapFlatBonuses[level] = amount
    }

    fun addSneakAttackAtLevel(level: Int, numDice: Int, diceSize: Int) {
        hashMapSneakAttacks[level] = Dice(numDice, diceSize)
    }

    // uses the entry with the highest level not above the given one
    fun getFlatBonusAtLevel(level: Int): Int {
        // Starting at -1 means negative keys are never picked. With keys 1, 5 and 9, level 7 picks
        // 5, and level 0 picks none and returns 0.
        var curLevel = -1
        for (checkLevel in hashMapFlatBonuses.keys) {
            if (level >= checkLevel && checkLevel > curLevel)
                curLevel = checkLevel
        }
        if (curLevel > -1 && hashMapFlatBonuses.containsKey(curLevel))
            return hashMapFlatBonuses[curLevel]!!
        return 0
    }

    fun getDiceAtLevel(level: Int): Dice? {
        var curLevel = -1
        for (checkLevel in hashMapSneakAttacks.keys) {
            if (level >= checkLevel && checkLevel > curLevel)
                curLevel = checkLevel
        }
        if (curLevel > -1 && hashMapSneakAttacks.containsKey(curLevel)) {
            val dice = hashMapSneakAttacks[curLevel]!!
            // Returns a new Dice built from the stored counts, so the caller gets its own object
            // rather than the map's entry.
            return Dice(dice.numDice, dice.diceSize)
        }
        return null
    }
}
