package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData

/**
 * Determines all speeds of a pet and formats them for display.
 */
class SpeedsPets(private val dataControl: DataControl, private val petCharacterBuild: PetCharacterBuild, private val masterCharacterBuild: CharacterBuild) {
    @JvmField
    var speed = 0
    @JvmField
    var burrow = 0
    @JvmField
    var climb = 0
    @JvmField
    var swim = 0
    @JvmField
    var fly = 0
    @JvmField
    var baseSpeeds: IntArray
    private var hasMatchedFlySpeed = false

    /**
     * @return the pet's speeds as a display string, or an empty string for other pet types
     */
    val speedString: String
        get() {
            // Each read recomputes the speeds, so base speeds merged after construction are
            // included for familiars. Reads never accumulate, because both setters start again
            // from their base values.
            var stringBuild = ""
            if (petData.petType == 0) {
                val animalCompanionInformation = dataControl.managerPets.getAnimalCompanionInformation(masterCharacterBuild.isRemastered, petData.petName)
                if (animalCompanionInformation != null) {
                    setSpeedsAnimal(animalCompanionInformation)
                }
                stringBuild = "$speed feet"
                // This requires companion information to exist for the pet name. If none is found,
                // the non-null assertion throws here. Burrow, climb and swim are listed only when
                // the companion itself has them, even if bonuses raised them from zero.
                if (animalCompanionInformation!!.burrow > 0) stringBuild += ", burrow $burrow feet"
                if (animalCompanionInformation.climb > 0) stringBuild += ", climb $climb feet"
                if (animalCompanionInformation.swim > 0) stringBuild += ", swim $swim feet"
                // Fly is also shown when the level 20 mount feat granted a fly speed the companion
                // does not list.
                if (animalCompanionInformation.fly > 0 || hasMatchedFlySpeed) stringBuild += ", fly $fly feet"
            } else if (petData.petType == 1) {
                setSpeedsFamiliar()
                stringBuild = "$speed feet"
                if (burrow > 0) stringBuild += ", burrow $burrow feet"
                if (climb > 0) stringBuild += ", climb $climb feet"
                if (swim > 0) stringBuild += ", swim $swim feet"
                // Familiar modes are listed only when positive, so a penalty that takes a mode to
                // zero or below hides it.
                if (fly > 0) stringBuild += ", fly $fly feet"
            }
            return stringBuild
        }

    private val petData: PetData

    init {
        baseSpeeds = IntArray(5) // 0 = normal, 1 = burrow, 2 = climb, 3 = fly, 4 = swim
        petData = petCharacterBuild.petData
        if (petData.petType == 0) {
            val animalCompanionInformation = dataControl.managerPets.getAnimalCompanionInformation(masterCharacterBuild.isRemastered, petData.petName)
            if (animalCompanionInformation != null) {
                setSpeedsAnimal(animalCompanionInformation)
            }
        } else if (petData.petType == 1) {
            setSpeedsFamiliar()
        }

        //Now that we have our new base speeds, we add them as a base.
        for (baseSpeedPets in petCharacterBuild.hashMapBaseSpeeds.values) {
            // A base speed only ever raises the value for its type and never lowers it.
            // baseSpeedType must be 0 to 4.
            if (baseSpeedPets!!.baseSpeed > baseSpeeds[baseSpeedPets.baseSpeedType]) baseSpeeds[baseSpeedPets.baseSpeedType] = baseSpeedPets.baseSpeed
        }
    }

    // Start functions to find out what the speeds should be
    private fun setSpeedsFamiliar() {
        // The switch moves the 25-foot minimum from land speed to swim speed. An existing higher
        // value is kept.
        if (petData.isSwitchA) {
            if (baseSpeeds[4] < 25) baseSpeeds[4] = 25
        } else {
            if (baseSpeeds[0] < 25) baseSpeeds[0] = 25
        }

        // Start from the base speeds
        speed = baseSpeeds[0]
        climb = baseSpeeds[2]
        burrow = baseSpeeds[1]
        swim = baseSpeeds[4]
        fly = baseSpeeds[3]

        //Let's look for our highest speed increases and then apply them
        val hashMapSpeedIncreases: MutableList<HashMap<Int, Int>> = ArrayList()
        val hashMapSpeedDecreases: MutableList<HashMap<Int, Int>> = ArrayList()

        //Fill up our speed maps, one per movement type (0 normal, 1 burrow, 2 climb, 3 fly, 4 swim, 5 all)
        for (s in 0..5) {
            hashMapSpeedIncreases.add(HashMap())
            hashMapSpeedDecreases.add(HashMap())
        }
        val speedIncreaseMap = petCharacterBuild.hashMapSpeedIncreases
        for (speedIncreasePets in speedIncreaseMap.values) {

            //We need the appropriate level
            if (petCharacterBuild.characterData.characterLevel >= speedIncreasePets.level) {

                //Bonus type 3 is applied directly without comparing against other bonuses
                if (speedIncreasePets.bonusTypeUnused == 3) {
                    adjustSpeedBasedOnType(
                        speedIncreasePets.movementType,
                        speedIncreasePets.increase
                    )
                    continue
                }

                //When we get here we are looking for the highest increase in each category otherwise. We have to sort the positive from the negative
                if (speedIncreasePets.increase > 0) { //Positive increases
                    // Positive bonuses of the same bonus type do not stack, so only the largest is
                    // kept per movement type. Different bonus types stack. For example, land +10
                    // and +5 of one type plus +5 of another gives +15.
                    if (hashMapSpeedIncreases[speedIncreasePets.movementType].containsKey(speedIncreasePets.bonusTypeUnused)) {
                        if (speedIncreasePets.increase > hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused]!!) hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                            speedIncreasePets.increase
                    } else hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                        speedIncreasePets.increase
                } else { //Negative increases. We can just check to see what we have and adjust
                    // Penalties of the same bonus type are summed rather than maximised. For
                    // example, -5 and -10 give -15.
                    var totalSpeedIncreaseAdjustment = speedIncreasePets.increase
                    if (hashMapSpeedDecreases[speedIncreasePets.movementType].containsKey(speedIncreasePets.bonusTypeUnused)) {
                        val currentAmount = hashMapSpeedDecreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused]
                        totalSpeedIncreaseAdjustment += currentAmount!!
                    }
                    hashMapSpeedDecreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                        totalSpeedIncreaseAdjustment
                }
            }
        }

        // Adjusting all our speeds based on our temp type
        for (d in 0..5) {
            // Index 5 applies its bonus to every speed. All adjustments are plain additions, so
            // the order they are applied in does not change the result.
            for (speedBonus in hashMapSpeedIncreases[d].values) {
                adjustSpeedBasedOnType(d, speedBonus)
            }

            // Now we need to adjust based on our speed decreases
            for (speedBonus2 in hashMapSpeedDecreases[d].values) {   //Applying speed decreases here
                adjustSpeedBasedOnType(d, speedBonus2)
            }
        }
    }

    private fun setSpeedsAnimal(animalCompanionInformation: AnimalCompanionInformation) {

        // Start from the companion's listed speeds
        speed = animalCompanionInformation.speed
        climb = animalCompanionInformation.climb
        burrow = animalCompanionInformation.burrow
        swim = animalCompanionInformation.swim
        fly = animalCompanionInformation.fly
        // This applies only when the master is level 20 and has either mount feat. Fly is raised
        // to the listed land speed, which has not yet been adjusted for armor or bonuses. It is
        // never lowered.
        if (masterCharacterBuild.characterData.characterLevel == 20) {
            if (FeatPrereq.hasFeatByLevel(
                    masterCharacterBuild,
                    "no feat ref",
                    masterCharacterBuild.characterData.characterLevel,
                    "CHAMPION_Celestial Mount"
                ) || FeatPrereq.hasFeatByLevel(
                    masterCharacterBuild,
                    "no feat ref",
                    masterCharacterBuild.characterData.characterLevel,
                    "CHAMPION_Fiendish Mount"
                )
            ) {
                if (fly < speed) {
                    fly = speed
                    hasMatchedFlySpeed = true
                } // This is because we are celestial mounting, and we don't have it already
            }
        }
        // A NullPointerException anywhere in this block leaves the remaining armor and bonus steps
        // unapplied. Adjustments already made are kept, and the minimums below still run. With no
        // armor information, no bonuses are applied at all.
        try {
            // We are now dealing with equipment.
            val reportAbilityScores = petCharacterBuild.getPlayReportAbilityScores(dataControl)
            val armorInformation =
                dataControl.managerArmor.getWornArmorInformation(petCharacterBuild)
            var playerArmor: PlayerArmor? = null
            val equipmentMaterial: EquipmentMaterial?
            if (armorInformation!!.speedPenalty != null) {
                var armorSpeedPenalty = armorInformation.speedPenalty!!
                playerArmor = petCharacterBuild.characterData.playerArmor
                if (playerArmor.material != null) {
                    equipmentMaterial =
                        dataControl.managerEquipment.getArmorMaterial(
                            masterCharacterBuild.isRemastered,
                            playerArmor.material!!
                        )
                    // The armor material's speed value reduces the penalty.
                    armorSpeedPenalty -= equipmentMaterial!!.speed
                }

                // If Strength meets the armor's requirement, the penalty drops by 5
                if (reportAbilityScores!!.abilityScoresBuffed[0] >= armorInformation.strength) armorSpeedPenalty -= 5

                // The penalty is clamped at 0 so armor never increases speed.
                var adjustedArmorSpeedPenalty = armorSpeedPenalty
                // A penalty of 5 with the requirement met becomes 0 rather than -5, so armor never
                // adds speed.
                adjustedArmorSpeedPenalty = if (adjustedArmorSpeedPenalty >= 0) adjustedArmorSpeedPenalty else 0
                // The armor penalty lowers all five speeds, including modes the companion lacks.
                // Those can go negative but are not displayed.
                adjustAllSpeeds(-adjustedArmorSpeedPenalty) // Adjusting everything for the armor.
            }

            //Let's look for our highest speed increases and then apply them
            val hashMapSpeedIncreases: MutableList<HashMap<Int, Int>> = ArrayList()
            val hashMapSpeedDecreases: MutableList<HashMap<Int, Int>> = ArrayList()

            //Fill up our speed maps, one per movement type (0 normal, 1 burrow, 2 climb, 3 fly, 4 swim, 5 all)
            for (s in 0..5) {
                hashMapSpeedIncreases.add(HashMap())
                hashMapSpeedDecreases.add(HashMap())
            }
            val speedIncreaseMap = petCharacterBuild.hashMapSpeedIncreases
            for (speedIncreasePets in speedIncreaseMap.values) {

                //We need the appropriate level
                if (petCharacterBuild.characterData.characterLevel >= speedIncreasePets.level) {
                    // We have to make sure that we aren't wearing whatever armor restricts it.
                    if (speedIncreasePets.isWearingLegalArmor(
                            armorInformation.proficiencyType
                        )
                    ) {
                        //Bonus type 3 is applied directly without comparing against other bonuses
                        if (speedIncreasePets.bonusTypeUnused == 3) {
                            adjustSpeedBasedOnType(
                                speedIncreasePets.movementType,
                                speedIncreasePets.increase
                            )
                            continue
                        }

                        //When we get here we are looking for the highest increase in each category otherwise. We have to sort the positive from the negative
                        if (speedIncreasePets.increase > 0) { //Positive increases
                            if (hashMapSpeedIncreases[speedIncreasePets.movementType].containsKey(speedIncreasePets.bonusTypeUnused)) {
                                if (speedIncreasePets.increase > hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused]!!) hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                                    speedIncreasePets.increase
                            } else hashMapSpeedIncreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                                speedIncreasePets.increase
                        } else { //Negative increases. We can just check to see what we have and adjust
                            var totalSpeedIncreaseAdjustment = speedIncreasePets.increase
                            if (hashMapSpeedDecreases[speedIncreasePets.movementType].containsKey(speedIncreasePets.bonusTypeUnused)) {
                                val currentAmount =
                                    hashMapSpeedDecreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused]
                                totalSpeedIncreaseAdjustment += currentAmount!!
                            }
                            hashMapSpeedDecreases[speedIncreasePets.movementType][speedIncreasePets.bonusTypeUnused] =
                                totalSpeedIncreaseAdjustment
                        }
                    }
                }
            }

            // Adjusting all our speeds based on our temp type
            for (d in 0..5) {
                for (speedBonus in hashMapSpeedIncreases[d].values) {
                    adjustSpeedBasedOnType(d, speedBonus)
                }

                // Now we need to adjust based on our speed decreases
                for (speedBonus2 in hashMapSpeedDecreases[d].values) {   //Applying speed decreases here
                    adjustSpeedBasedOnType(d, speedBonus2)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        //Absolute lowest speeds if they have the specials
        if (animalCompanionInformation.speed > 0 && speed < 5) speed = 5
        if (animalCompanionInformation.burrow > 0 && burrow < 5) burrow = 5
        if (animalCompanionInformation.climb > 0 && climb < 5) climb = 5
        if (animalCompanionInformation.swim > 0 && swim < 5) swim = 5
        if (animalCompanionInformation.fly > 0 && fly < 5) fly = 5
    }
    // End functions to find out what the speeds should be

    /**
     * Adjust a speed based on type. This is used to make the code a bit cleaner.
     *
     * @param type = index 0-5 land, burrow, climb, fly, swim, all respectively
     * @param adjustment = the value adjusted by
     */
    private fun adjustSpeedBasedOnType(type: Int, adjustment: Int) {
        when (type) {
            0 -> speed += adjustment
            1 -> burrow += adjustment
            2 -> climb += adjustment
            3 -> fly += adjustment
            4 -> swim += adjustment
            // Type 5 adjusts every speed at once.
            5 -> adjustAllSpeeds(adjustment)
        }
    }

    /**
     * Adjusts all speeds by a certain value.
     *
     * @param adjustment = the value adjusting by
     */
    private fun adjustAllSpeeds(adjustment: Int) {
        speed += adjustment
        climb += adjustment
        burrow += adjustment
        swim += adjustment
        fly += adjustment
    }
}
