/*
 * Describes a level-based speed bonus that builds on GeneralIncreaseItem and adds blocking armor
 * types, a movement type and a bonus type. Each constructor sets a different subset of these, and
 * any field it skips keeps its default of an empty array, 0 or false.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

class SpeedIncreaseItem : GeneralIncreaseItem {
    @JvmField
    var arrayProhibitedArmors: IntArray = intArrayOf()
    @JvmField
    var bonusTypeUnused: Int = 0
    @JvmField
    var movementType: Int = 0
    @JvmField
    var matchLandSpeed: Boolean = false

    constructor(level: Int, speedIncrease: Int) : super(level, speedIncrease) {
        arrayProhibitedArmors = intArrayOf()
        // Only this two-argument form picks a bonus type of 3. The constructor taking just an
        // armor array leaves it at 0.
        bonusTypeUnused = 3
    }

    constructor(level: Int, speedIncrease: Int, bonusType: Int) : super(level, speedIncrease) {
        arrayProhibitedArmors = intArrayOf()
        bonusTypeUnused = bonusType
    }

    constructor(
        level: Int,
        speedIncrease: Int,
        bonusType: Int,
        movementType: Int
    ) : super(level, speedIncrease) {
        arrayProhibitedArmors = intArrayOf()
        bonusTypeUnused = bonusType
        this.movementType = movementType
    }

    /**
     * Passes an increase of 0 up to the base class, so this form's bonus is carried by the
     * matchLandSpeed flag, not by a number.
     */
    constructor(level: Int, matchLandSpeed: Boolean, bonusType: Int) : super(level, 0) {
        arrayProhibitedArmors = intArrayOf()
        this.matchLandSpeed = matchLandSpeed
        bonusTypeUnused = bonusType
    }

    constructor(
        level: Int,
        speedIncrease: Int,
        arrayProhibitedArmors: IntArray
    ) : super(level, speedIncrease) {
        this.arrayProhibitedArmors = arrayProhibitedArmors
    }

    constructor(
        level: Int,
        speedIncrease: Int,
        arrayProhibitedArmors: IntArray,
        bonusType: Int
    ) : super(level, speedIncrease) {
        this.arrayProhibitedArmors = arrayProhibitedArmors
        this.bonusTypeUnused = bonusType
    }

    fun isWearingLegalArmor(wornArmorType: Int): Boolean {
        // Linear scan. An empty array accepts every armor type, and the first match returns false
        // at once.
        for (j in arrayProhibitedArmors) {
            if (wornArmorType == j) {
                return false
            }
        }
        return true
    }

    fun isLandSpeedBonus(): Boolean {
        // Because movementType defaults to 0, constructors that don't set it produce land-speed
        // bonuses.
        return (movementType == 0 || movementType == 5)
    }
}
