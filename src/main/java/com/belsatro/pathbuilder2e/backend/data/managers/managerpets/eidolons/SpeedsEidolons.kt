/*
 * Works out an eidolon's land, burrow, climb, fly and swim speeds from its base speed, the
 * master's summoner feats and the pet build's speed-increase entries, and formats them for
 * display. setSpeeds zeroes and rebuilds every speed field on each call; the constructor calls it
 * once and speedString calls it again before each read, so the public fields hold the result of
 * the latest call. Speed increases are grouped per movement type in maps keyed by bonus type,
 * keeping the highest bonus and summing penalties, then applied through adjustSpeedBasedOnType.
 * The constructor also stores the highest base speed per base speed type.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData

class SpeedsEidolons(private val dataControl: DataControl,
                     private val petCharacterBuild: PetCharacterBuild,
                     private val masterCharacterBuild: CharacterBuild,
                     private val eidolonInformation: EidolonInformation) {
    var speed: Int = 0
    var climb = 0
    var burrow: Int = 0
    var fly: Int = 0
    private var hasMatchedFlySpeed: Boolean = false
    var swim: Int = 0
    /**
     * Indexed by baseSpeedType, which must be 0 to 4 to fit this array.
     */
    var baseSpeeds = IntArray(5)
    private val petData: PetData = petCharacterBuild.petData

    /**
     * Parts appear in the order land, burrow, climb, swim, fly, and only when positive; for
     * example land 30 and swim 25 gives "30 ft., swim 25 ft.".
     */
    val speedString: String
        get() {
            setSpeeds()
            var speedString = speed.toString() + " ft."
            if (burrow > 0) {
                speedString += ", burrow " + burrow.toString() + " ft."
            }
            if (climb > 0) {
                speedString += ", climb " + climb.toString() + " ft."
            }
            if (swim > 0) {
                speedString += ", swim " + swim.toString() + " ft."
            }
            if (fly > 0 || hasMatchedFlySpeed) {
                speedString += ", fly " + fly.toString() + " ft."
            }
            return speedString
        }

    init {
        setSpeeds()

        // Keeps the largest value per type; since entries start at 0, zero or negative base speeds
        // leave a slot at 0.
        for (baseSpeed in petCharacterBuild.hashMapBaseSpeeds.values) {
            if (baseSpeed.baseSpeed > baseSpeeds[baseSpeed.baseSpeedType]) {
                baseSpeeds[baseSpeed.baseSpeedType] = baseSpeed.baseSpeed
            }
        }

    }

    private fun setSpeeds() {
        speed = eidolonInformation.speed
        // Start from zero so repeated calls do not stack the adjustments again.
        swim = 0
        burrow = 0
        climb = 0
        fly = 0

        // The water elemental gets a 25-foot swim speed even without Amphibious Form.
        if(eidolonInformation.name == "Elemental Eidolon (Water)") {
            swim = 25
        }
        //Amphibious Form
        if (FeatPrereq.hasFeatByLevel(
                masterCharacterBuild,
                "no feat ref",
                masterCharacterBuild.characterData.characterLevel,
                "SUMMONER_Amphibious Form"
            )
        ) {
            // With Amphibious Form, a water elemental's land speed becomes 25, while other
            // eidolons swim at their land speed capped at 25: land 20 gives swim 20, land 35 gives
            // swim 25.
            if(eidolonInformation.name == "Elemental Eidolon (Water)")
            {
                speed = 25
                swim = 25
            } else {
                if(speed < 25) {
                    swim = speed
                } else {
                    swim = 25
                }
            }
        }
        //Burrowing Form
        if (FeatPrereq.hasFeatByLevel(
                masterCharacterBuild,
                "no feat ref",
                masterCharacterBuild.characterData.characterLevel,
                "SUMMONER_Burrowing Form"
            )
        ) {
            burrow = 15
        }

        try {
            val hashMapTypedBonuses: MutableList<HashMap<Int, Int>> = ArrayList()
            val hashMapTypedPenalties: MutableList<HashMap<Int, Int>> = ArrayList()
            // Six slots, matching the movement types 0 to 5 handled by adjustSpeedBasedOnType;
            // each item's movementType indexes these lists.
            for (i in 0..5) {
                hashMapTypedBonuses.add(HashMap())
                hashMapTypedPenalties.add(HashMap())
            }

            for (item in petCharacterBuild.hashMapSpeedIncreases.values) {
                //Check to see if < level.
                if(petCharacterBuild.characterData.characterLevel < item.level) {
                    continue
                }

                // Bonus type 3 is applied directly, without stacking checks.
                if (item.bonusTypeUnused == 3) {
                    adjustSpeedBasedOnType(item.movementType, item.increase)
                    continue
                }

                // Example: land bonuses of +5 and +10 with the same bonus type give +10, while two
                // -5 penalties of one type give -10; an increase of 0 falls into the penalty
                // branch and adds nothing.
                if (item.increase > 0) {
                    // Bonuses of the same type don't stack; keep the highest.
                    val map: MutableMap<Int, Int> = hashMapTypedBonuses[item.movementType]
                    if (map.containsKey(item.bonusTypeUnused)) {
                        if (item.increase > map[item.bonusTypeUnused]!!) {
                            map[item.bonusTypeUnused] = item.increase
                        }
                    } else {
                        map[item.bonusTypeUnused] = item.increase
                    }
                } else {
                    // Penalties of the same type add up.
                    var number = item.increase
                    val map: MutableMap<Int, Int> = hashMapTypedPenalties[item.movementType]
                    if (map.containsKey(item.bonusTypeUnused)) {
                        number = number + map[item.bonusTypeUnused]!!
                    }
                    map[item.bonusTypeUnused] = number
                }
            }

            //Alacritous Action
            if (FeatPrereq.hasFeatByLevel(
                    masterCharacterBuild,
                    "no feat ref",
                    masterCharacterBuild.characterData.characterLevel,
                    "SUMMONER_Alacritous Action"
                )
            ) {
                // Alacritous Action counts as a bonus-type-1 land bonus of 10, so it only wins
                // when no existing type-1 land bonus is larger.
                val map: MutableMap<Int, Int> = hashMapTypedBonuses[0]
                if (map.containsKey(1)) {
                    if (10 > map[1]!!) {
                        map[1] = 10
                    }
                } else {
                    map[1] = 10
                }
            }

            // Bonuses of different bonus types stack; type 5 raises every speed, so a +5 all-speed
            // bonus gives a climb of 5 even to an eidolon with no climb speed.
            for (i in 0..5) {
                val map: MutableMap<Int, Int> = hashMapTypedBonuses[i]
                for (bonus in map.values) {
                    adjustSpeedBasedOnType(i, bonus)
                }
                val mapP: MutableMap<Int, Int> = hashMapTypedPenalties[i]
                for (bonus in mapP.values) {
                    adjustSpeedBasedOnType(i, bonus)
                }
            }
        }
        catch (exception: NullPointerException) {
           // Adjustments applied before the exception remain; the rest are skipped.
           exception.printStackTrace()
        }
        //Airborne Form
        if (FeatPrereq.hasFeatByLevel(
                masterCharacterBuild,
                "no feat ref",
                masterCharacterBuild.characterData.characterLevel,
                "SUMMONER_Airborne Form"
            )
        ) {
            // Replaces any fly value built up so far with the land speed after bonuses, before the
            // rounding below.
            fly = speed
        }


        // Positive speeds under 5 are raised to 5; zero and negative values are left as they are.
        // For example land 30 with a -27 penalty gives 3, which becomes 5.
        if (speed in 1..4) {
            speed = 5
        }
        if (burrow in 1..4) {
            burrow = 5
        }
        if (climb in 1..4) {
            climb = 5
        }
        if (swim in 1..4) {
            swim = 5
        }
        if (fly in 1..4) {
            fly = 5
        }
    }

    private fun adjustSpeedBasedOnType(type: Int, adjustment: Int) {
        // Adjust the correct speed variable based on movement type.
        when (type) {
            0 -> speed += adjustment
            1 -> burrow += adjustment
            2 -> climb += adjustment
            3 -> fly += adjustment
            4 -> swim += adjustment
            5 -> adjustAllSpeeds(adjustment)
        }
    }

    private fun adjustAllSpeeds(adjustment: Int) {
        // Adjust all speed variables.
        speed += adjustment
        climb += adjustment
        burrow += adjustment
        swim += adjustment
        fly += adjustment
    }

}
