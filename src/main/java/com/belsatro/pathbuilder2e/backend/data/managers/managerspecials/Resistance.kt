/*
 * Holds one resistance entry: the damage type it covers, the level it starts at, a flat amount and
 * flags marking it as half-level. It also holds string constants naming the damage types and two
 * arrays that group them. Three constructors cover a flat amount, a half-level flag, or both.
 * Every field stays public and mutable, and the class only stores values without computing
 * anything from them.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import java.util.HashMap

class Resistance {
    @JvmField
    var levelStart = 1
    @JvmField
    var resistanceType: String = RESISTANCE_PHYSICAL
    /**
     * fullLevelFrom and halfLevelFrom both default to 21, and no constructor here sets them, so
     * they keep that value until assigned from outside.
     */
    var fullLevelFrom: Int = 21
    var halfLevelFrom: Int = 21
    /**
     * Starts empty and nothing in this class fills it; both keys and values are Int.
     */
    var increaseAmountFromLevek = HashMap<Int, Int>()
    @JvmField
    var amount = 0
    var isHalfLevelWeakness: Boolean = false
    @JvmField
    var isHalfLevel: Boolean = false


    //standard resistance
    constructor(levelStart: Int, resistanceType: String, amount: Int) {
        // isHalfLevel keeps its default false here, so this entry carries only the flat amount.
        this.levelStart = levelStart
        this.resistanceType = resistanceType
        this.amount = amount
    }

    //half level resistance
    constructor(levelStart: Int, resistanceType: String, halfLevel: Boolean) {
        // amount stays at its default 0 with this constructor; only the half-level flag is set.
        this.levelStart = levelStart
        this.resistanceType = resistanceType
        this.isHalfLevel = halfLevel
    }

    constructor(
        levelStart: Int,
        resistanceType: String,
        halfLevel: Boolean,
        baseAmount: Int
    ) {
        // Combines the other two forms: for example (5, RESISTANCE_FIRE, true, 2) gives levelStart
        // 5, isHalfLevel true and amount 2.
        this.levelStart = levelStart
        this.resistanceType = resistanceType
        this.isHalfLevel = halfLevel
        this.amount = baseAmount
    }

    companion object {
        const val RESISTANCE_PHYSICAL: String = "physical"
        const val RESISTANCE_FIRE: String = "fire"
        const val RESISTANCE_BLUDGEONING: String = "bludgeoning"
        const val RESISTANCE_SLASHING: String = "slashing"
        const val RESISTANCE_PIERCING: String = "piercing"
        const val RESISTANCE_MENTAL: String = "mental"
        const val RESISTANCE_COLD: String = "cold"
        const val RESISTANCE_ACID: String = "acid"
        const val RESISTANCE_SONIC: String = "sonic"
        const val RESISTANCE_ELECTRICITY: String = "electricity"
        const val RESISTANCE_POISON: String = "poison"
        const val RESISTANCE_NONLETHAL = "nonlethal"
        const val RESISTANCE_GOOD: String = "good"
        const val RESISTANCE_EVIL: String = "evil"
        const val RESISTANCE_FORCE: String = "force"
        const val RESISTANCE_NEGATIVE: String = "negative"
        const val RESISTANCE_POSITIVE: String = "positive"
        const val RESISTANCE_PRECISION: String = "precision"
        const val RESISTANCE_VOID: String = "void"
        const val RESISTANCE_VITALITY: String = "vitality"
        const val RESISTANCE_SPIRIT: String = "spirit"

        /**
         * Lists 20 damage types; RESISTANCE_PHYSICAL appears in neither this array nor
         * DAMAGE_TYPES_NON_PHYSICAL.
         */
        val DAMAGE_TYPES_ALL: Array<String> = arrayOf(
            RESISTANCE_COLD,
            RESISTANCE_MENTAL,
            RESISTANCE_FIRE,
            RESISTANCE_ELECTRICITY,
            RESISTANCE_ACID,
            RESISTANCE_SONIC,
            RESISTANCE_POISON,
            RESISTANCE_NEGATIVE,
            RESISTANCE_SLASHING,
            RESISTANCE_PIERCING,
            RESISTANCE_BLUDGEONING,
            RESISTANCE_POSITIVE,
            RESISTANCE_FORCE,
            RESISTANCE_PRECISION,
            RESISTANCE_GOOD,
            RESISTANCE_EVIL,
            RESISTANCE_NONLETHAL,
            RESISTANCE_VOID,
            RESISTANCE_VITALITY,
            RESISTANCE_SPIRIT
        )

        /**
         * Keeps the order of DAMAGE_TYPES_ALL but drops slashing, piercing, bludgeoning, precision
         * and nonlethal, leaving 15 entries.
         */
        val DAMAGE_TYPES_NON_PHYSICAL: Array<String> = arrayOf(
            RESISTANCE_COLD,
            RESISTANCE_MENTAL,
            RESISTANCE_FIRE,
            RESISTANCE_ELECTRICITY,
            RESISTANCE_ACID,
            RESISTANCE_SONIC,
            RESISTANCE_POISON,
            RESISTANCE_NEGATIVE,
            RESISTANCE_POSITIVE,
            RESISTANCE_FORCE,
            RESISTANCE_GOOD,
            RESISTANCE_EVIL,
            RESISTANCE_VOID,
            RESISTANCE_VITALITY,
            RESISTANCE_SPIRIT
        )
    }
}
