package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild

/**
 * Determines the speeds of a construct companion and formats them for display. The construct
 * starts at a 25-foot land speed; base speeds granted to the pet build (by modifications) replace
 * a lower value of their type, then speed increases are applied as for eidolons.
 */
class SpeedsConstruct(
    private val dataControl: DataControl,
    private val petCharacterBuild: PetCharacterBuild,
    private val masterCharacterBuild: CharacterBuild
) {
    @JvmField
    var speed: Int = 0
    @JvmField
    var climb: Int = 0
    @JvmField
    var burrow: Int = 0
    @JvmField
    var fly: Int = 0
    @JvmField
    var swim: Int = 0
    /** 0 = land, 1 = burrow, 2 = climb, 3 = fly, 4 = swim. */
    @JvmField
    var baseSpeeds = IntArray(5)

    val speedString: String
        get() {
            // Recomputed on each read so it reflects the current selections.
            setSpeeds()
            var speedString = "$speed feet"
            if (burrow > 0) speedString += ", burrow $burrow feet"
            if (climb > 0) speedString += ", climb $climb feet"
            if (swim > 0) speedString += ", swim $swim feet"
            if (fly > 0) speedString += ", fly $fly feet"
            return speedString
        }

    init {
        setSpeeds()
    }

    private fun setSpeeds() {
        baseSpeeds = IntArray(5)
        baseSpeeds[0] = BASE_LAND_SPEED
        // Each type keeps the highest base speed granted for it.
        for (baseSpeed in petCharacterBuild.hashMapBaseSpeeds.values) {
            if (baseSpeed.baseSpeed > baseSpeeds[baseSpeed.baseSpeedType]) {
                baseSpeeds[baseSpeed.baseSpeedType] = baseSpeed.baseSpeed
            }
        }
        speed = baseSpeeds[0]
        burrow = baseSpeeds[1]
        climb = baseSpeeds[2]
        fly = baseSpeeds[3]
        swim = baseSpeeds[4]

        // One map per movement type 0..5 (5 = all speeds), keyed by bonus type.
        val typedBonuses = ArrayList<HashMap<Int, Int>>()
        val typedPenalties = ArrayList<HashMap<Int, Int>>()
        for (i in 0..5) {
            typedBonuses.add(HashMap())
            typedPenalties.add(HashMap())
        }
        for (item in petCharacterBuild.hashMapSpeedIncreases.values) {
            if (petCharacterBuild.characterData.characterLevel < item.level) continue
            // Bonus type 3 (untyped) is applied directly, without stacking checks.
            if (item.bonusTypeUnused == 3) {
                adjustSpeedBasedOnType(item.movementType, item.increase)
                continue
            }
            if (item.increase > 0) {
                // Bonuses of the same type don't stack; the highest is kept.
                val map = typedBonuses[item.movementType]
                val current = map[item.bonusTypeUnused]
                if (current == null || item.increase > current) {
                    map[item.bonusTypeUnused] = item.increase
                }
            } else {
                // Penalties of the same type add up.
                val map = typedPenalties[item.movementType]
                map[item.bonusTypeUnused] = (map[item.bonusTypeUnused] ?: 0) + item.increase
            }
        }
        for (i in 0..5) {
            for (bonus in typedBonuses[i].values) adjustSpeedBasedOnType(i, bonus)
            for (penalty in typedPenalties[i].values) adjustSpeedBasedOnType(i, penalty)
        }

        // Positive speeds below 5 round up to 5.
        if (speed in 1..4) speed = 5
        if (burrow in 1..4) burrow = 5
        if (climb in 1..4) climb = 5
        if (swim in 1..4) swim = 5
        if (fly in 1..4) fly = 5
    }

    private fun adjustSpeedBasedOnType(type: Int, adjustment: Int) {
        when (type) {
            0 -> speed += adjustment
            1 -> burrow += adjustment
            2 -> climb += adjustment
            3 -> fly += adjustment
            4 -> swim += adjustment
            5 -> {
                speed += adjustment
                burrow += adjustment
                climb += adjustment
                fly += adjustment
                swim += adjustment
            }
        }
    }

    companion object {
        const val BASE_LAND_SPEED = 25
    }
}
