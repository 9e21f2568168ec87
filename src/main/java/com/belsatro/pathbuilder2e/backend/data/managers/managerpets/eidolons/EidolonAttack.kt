/*
 * Works out an eidolon or construct companion's attack as a PlayerWeapon: its trait text, damage
 * die size and flat damage bonus, each chosen by an attackType of 0, 1 or 2. For attackType 0 in
 * the eidolon path, ref also picks the traits and die. The construct methods read the master's
 * build through the construct-tier checks. Both damage-bonus methods share the private ability
 * helper, and the eidolon one adds a weapon specialization bonus keyed on proficiency.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons

import com.belsatro.pathbuilder2e.backend.BackendUtils.getAbilityMod
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials.Companion.hasSpecialByLevel
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerWeapons.Companion.getIncreasedDamageDice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq.Companion.hasFeatByLevel
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild.Companion.isAdvancedConstruct
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild.Companion.isIncredibleConstruct
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild.Companion.isParagonConstruct
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon

import kotlinx.serialization.Serializable
import kotlin.math.floor

@Serializable
class EidolonAttack : PlayerWeapon("Fist", 0) {
    // selects the trait set and base damage die of the primary attack
    var ref: Int = 0
    var damageType: String = "B"

    /**
     * Paragon is checked first, so a build that passes both checks gets 2, not 1.
     */
    fun getConstructStriking(masterCharacterBuild: CharacterBuild): Int {
        if(isParagonConstruct(masterCharacterBuild)) {
            return 2
        }
        else if(isAdvancedConstruct(masterCharacterBuild)) {
            return 1
        }
        return 0
    }

    /**
     * Builds a comma-separated string in three parts: the base traits for the attack type, then
     * extraTraits, then free traits granted for this weapon. A comma goes in only when the string
     * already has text, so attackType 0 with extraTraits "Reach" gives "Reach", and attackType 2
     * gives "Propulsive, Reach".
     */
    fun getFullConstructTraits(petCharacterBuild: PetCharacterBuild, attackType: Int): String {
        val traits = when(attackType) {
            1 ->  "Agile, Finesse"
            2 -> "Propulsive"
            else -> ""
        }
        var fullTraits = traits
        if(!extraTraits.isNullOrEmpty()) {
            if(fullTraits.isNotEmpty()) {
                fullTraits += ", "
            }
            fullTraits += extraTraits
        }
        if(petCharacterBuild.hashMapFreePlayerWeaponTraits.containsKey(this)) {
            val traitsByLevelMap = petCharacterBuild.hashMapFreePlayerWeaponTraits[this]!!
            for(traitsByLevel in traitsByLevelMap.values) {
                // A free trait applies only once the pet's own level, not the master's, reaches
                // the level stored with it.
                if(petCharacterBuild.characterData.characterLevel >= traitsByLevel.level) {
                    for(trait in traitsByLevel.listTraits) {
                        if(fullTraits.isNotEmpty()) {
                            fullTraits += ", "
                        }
                        fullTraits += trait
                    }
                }
            }
        }
        return fullTraits
    }

    /**
     * Adds 2 for Incredible and another 2 for Paragon on top of the ability part. With an ability
     * modifier of 3 and both tiers, the result is 7.
     */
    fun getConstructDamageBonus(characterLevel: Int,
                                proficiencyLevel: Int, abilityScores: IntArray, attackType: Int,
                                petCharacterBuild: PetCharacterBuild, masterCharacterBuild: CharacterBuild): Int {
        var damageBonus = getEidlonAbilityDamageBonus(abilityScores, attackType)
        if(isIncredibleConstruct(masterCharacterBuild)) {
            damageBonus += 2
        }
        if(isParagonConstruct(masterCharacterBuild)) {
            damageBonus += 2
        }
        return damageBonus
    }

    /**
     * For attackType 0 the traits come from ref, while attack types 1 and 2 use fixed sets. An
     * unknown attackType leaves only the extraTraits part.
     */
    fun getFullTraits(attackType: Int): String {
        var fullTraits = ""
        when(attackType) {
            0 -> {
                val overrideTraits = when(ref) {
                    0 -> "Disarm"
                    1 -> "Nonlethal"
                    2 -> "Trip"
                    3 -> "Shove"
                    4 -> "Fatal d10"
                    5 -> "Forceful, Sweep"
                    6 -> "Deadly d8, Finesse"
                    else -> ""
                }
                fullTraits = overrideTraits
            }
            1 -> fullTraits = "Agile, Finesse"
            2 -> fullTraits = "Magical, Propulsive"
        }
        if(!extraTraits.isNullOrEmpty()) {
            fullTraits += ", $extraTraits"
        }
        return fullTraits
    }
    /**
     * attackType 0 starts at d8 for ref 0 to 3 and d6 otherwise, attackType 2 at d4, and anything
     * else at d6. increasedDice then steps the size through getIncreasedDamageDice.
     */
    fun getEidolonDamageDiceSize(attackType: Int): Int {
        var startingDamageDice = 6
        when(attackType) {
            0 -> {
                startingDamageDice = if(ref in 0..3) 8
                else 6
            }
            2 -> startingDamageDice = 4
        }
        return if(increasedDice) { getIncreasedDamageDice(startingDamageDice) } else { startingDamageDice }
    }
    fun getEidolonDamageBonus(characterLevel: Int,
                              proficiencyLevel: Int, abilityScores: IntArray, attackType: Int,
                              petCharacterBuild: PetCharacterBuild, masterCharacterBuild: CharacterBuild): Int {
        return getEidlonAbilityDamageBonus(abilityScores, attackType) +
                getEidolonWeaponSpecBonus(characterLevel, proficiencyLevel, petCharacterBuild, masterCharacterBuild)
    }
    /**
     * attackType 2 adds half the modifier of the first ability score, and floor rounds toward
     * negative infinity. A modifier of 3 gives 1, and -1 gives -1.
     */
    private fun getEidlonAbilityDamageBonus(abilityScores: IntArray, attackType: Int): Int {
        return if(attackType == 2) {
            floor(getAbilityMod(abilityScores[0]).toDouble() / 2.0).toInt()
        } else {
            getAbilityMod(abilityScores[0])
        }
    }
    private fun getEidolonWeaponSpecBonus(characterLevel: Int,
                                          proficiencyLevel: Int, petCharacterBuild: PetCharacterBuild,
                                          masterCharacterBuild: CharacterBuild): Int {
        // In free archetype mode, the master must have both the Expert Combat Eidolon archetype
        // feat and Weapon Specialization at the master's current level, or the bonus is 0.
        if(petCharacterBuild.characterData.isFreeArchetype) {
            if(!hasFeatByLevel(
                    masterCharacterBuild, "No feat ref", masterCharacterBuild.characterData.characterLevel,
                    "ARCHETYPE_Expert Combat Eidolon") ||
                !hasSpecialByLevel(masterCharacterBuild, "Weapon Specialization",
                    masterCharacterBuild.characterData.characterLevel)) {
                return 0
            }
            return when(proficiencyLevel) {
                4 -> 2
                6-> 3
                8-> 4
                else -> 0
            }
        }
        // Outside free archetype the pet's level decides. From 15 up the table doubles, so
        // proficiency 6 gives 6. From 7 to 14 it gives 2, 3 or 4, and below 7 it gives 0.
        // Proficiency values other than 4, 6 and 8 always give 0.
        return if(characterLevel >= 15) {
            when(proficiencyLevel) {
                4 -> 4
                6-> 6
                8-> 8
                else -> 0
            }
        } else if(characterLevel >= 7) {
            when(proficiencyLevel) {
                4 -> 2
                6-> 3
                8-> 4
                else -> 0
            }
        } else {
            0
        }
    }
}
