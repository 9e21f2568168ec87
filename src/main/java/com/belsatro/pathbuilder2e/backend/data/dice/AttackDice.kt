/*
 * Builds the display text for a weapon attack: its attack bonuses under the multiple-attack
 * penalty (MAP), its normal damage and its critical damage. The constructor splits the
 * comma-separated trait string into listTraits and reads fatal and deadly die sizes from it. Those
 * values, together with extra damage gathered through addExtraDamage and addExtraDamageDice, shape
 * the strings built later. The extras should be added before getDamageString or
 * getCriticalDamageString is called, since each call reads the current maps.
 */
package com.belsatro.pathbuilder2e.backend.data.dice

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import java.util.Locale

/**
 * Extends Dice with attack totals, buffs and traits; numDice and diceSize are passed on to Dice
 * and give the base weapon die.
 */
open class AttackDice(
    val weaponType: String,
    var trainingLevel: Int,
    var finalProficiency: Int,
    var itemBonusTotal: Int,
    var attackTotal: Int,
    var totalAttackBuff: Int,
    val attackBuffSet: BuffSet,
    numDice: Int,
    diceSize: Int,
    var traits: String
) : Dice(numDice, diceSize) {

    /**
     * Exposed as a plain field to Java callers; it is shown in the critical text only when greater
     * than zero.
     */
    @JvmField
    var extraCritFlat = 0

    var fatalBullet = false
    var flatBonus = 0
    var totalDamageBuff = 0
    /**
     * Starts equal to the base die size and is replaced only by a fatal trait's die size.
     */
    var critDiceSize = diceSize
    /**
     * Flat extra damage keyed by damage type, with " Bonus" already stripped from the key.
     */
    var mapExtraDamages: HashMap<String, Int> = HashMap()
    /**
     * Extra damage dice keyed by damage type; each list holds at most one Dice per die size,
     * because addExtraDamageDice merges matching sizes.
     */
    var mapExtraDice: HashMap<String, ArrayList<Dice>> = HashMap()
    var listTraits: ArrayList<String> = ArrayList()
    var fatal = false
    /**
     * Die size of a deadly trait, or null when the weapon has none.
     */
    var deadlyBonus: Int? = null

    init {
        try {
            // Traits must be separated by exactly ", ", so "Agile,Finesse" stays a single entry.
            val traitsSplit =
                traits.split(", ").toTypedArray()
            for (s in traitsSplit) {
                listTraits.add(s)
                if (s.lowercase(Locale.ROOT).contains("fatal")) {
                    try {
                        // Set before the die size is parsed, so a fatal trait with no " d" part
                        // still counts as fatal but keeps the base die size.
                        fatal = true
                        // For "Fatal d10" the lowercased text "fatal d10" splits on " d" into
                        // "fatal" and "10", so critDiceSize becomes 10.
                        critDiceSize = s.lowercase(Locale.ROOT).split(" d")[1].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (s.lowercase(Locale.ROOT).contains("deadly")) {
                    try {
                        // For "Deadly d8" this gives 8; a parse failure is printed and deadlyBonus
                        // stays null.
                        deadlyBonus = s.lowercase(Locale.ROOT).split(" d")[1].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    open fun getAttackMAPString(dataControl :DataControl, characterBuild: CharacterBuild): String {
        // Hunted flurry is passed as false here, so the penalty is 5, 4 or 3. Example: attackTotal
        // 12 with a penalty of 5 shows 12, 7 and 2.
        val map = getWeaponMap(characterBuild, false)

        return "<div class='subtitle'>MAP -$map</div>" +
                "<span class='mapspan'>Attack 1</span>${BackendUtils.getSignedValue(attackTotal)}<br>" +
                "<span class='mapspan'>Attack 2</span>${
                    BackendUtils.getSignedValue(
                        attackTotal - map
                    )
                }<br>" +
                "<span class='mapspan'>Attack 3</span>${
                    BackendUtils.getSignedValue(
                        attackTotal - map * 2
                    )
                }"
    }

    /*
    Get map of this weapon.
     */
    open fun getWeaponMap(characterBuild: CharacterBuild, huntedFlurryTarget : Boolean): Int {
        // Returns 5 by default. Agile weapons get 4, or 3 with the feat. On a hunted flurry target
        // the penalty is 2, or 1 at level 17 and up, for agile weapons, and 3, or 2 at level 17
        // and up, for others.
        var map = 5
        var agile: Boolean
        // Case-sensitive match, unlike the fatal and deadly checks in init.
        agile = listTraits.contains("Agile")

        if (agile) {
            if(huntedFlurryTarget) {
                return if(characterBuild.characterData.characterLevel >= 17) 1 else 2
            }

            map = if (FeatPrereq.hasFeatByLevel(
                    characterBuild, "no ref",
                    characterBuild.characterData.characterLevel, "FIGHTER_Agile Grace"
                )
            ) 3
            else 4

        } else if (huntedFlurryTarget) {
            return if(characterBuild.characterData.characterLevel >= 17) 2 else 3
        }
        return map
    }

    fun addExtraDamage(damageTypeWithBonus: String, amount: Int) {
        var damageType = damageTypeWithBonus

        // Strips " Bonus" so that "Fire Bonus" and "Fire" add into one entry; adding 2 and then 3
        // gives Fire 5.
        damageType = getBonusReplacedType(damageType)

        if (!mapExtraDamages.containsKey(damageType))
            mapExtraDamages[damageType] = 0

        mapExtraDamages[damageType] = mapExtraDamages[damageType]!!.plus(amount)
    }

    fun addExtraDamageDice(damageTypeWithBonus: String, dice: Dice) {
        var damageType = damageTypeWithBonus

        damageType = getBonusReplacedType(damageType)

        if (!mapExtraDice.containsKey(damageType))
            mapExtraDice[damageType] = ArrayList()

        //See if the same damage is already represented. If so add to numDie
        for (proDice in mapExtraDice[damageType]!!) {
            if (proDice.diceSize == dice.diceSize) {
                // Adds into the Dice object that is already stored, so 1d6 fire followed by 2d6
                // fire becomes 3d6, while a 1d4 fire entry stays separate.
                proDice.numDice += dice.numDice
                return
            }
        }

        //Just add dice since it didn't match any.
        mapExtraDice[damageType]!!.add(dice)
    }

    private fun getBonusReplacedType(damageType: String): String {
        var damageType1 = damageType
        // Case-sensitive, so " bonus" in lowercase stays in the type name.
        damageType1 = damageType1.replace(" Bonus", "", ignoreCase = false)

        return damageType1
    }

    fun getDamageString(): String {
        return getDamageString(true)
    }

    fun getDamageString(showDamageAsSuper: Boolean): String {
        var baseDamage = numDice.toString() + "" + "d" + diceSize

        // A die size of 0 means the damage is shown as "Special", and a die size of 1 means a flat
        // amount equal to numDice; for example, 2 with die size 8 gives "2d8".
        if (diceSize == 0) baseDamage = "Special"
        else if (diceSize == 1) baseDamage = numDice.toString()

        if (flatBonus != 0) baseDamage += BackendUtils.getSignedValue(flatBonus)

        if (showDamageAsSuper) {
            baseDamage += getTypeSpan(damageType)
        } else {
            baseDamage += " $damageType"
        }

        // Extra dice come before flat extras; the order within each map follows HashMap iteration
        // and is not fixed.
        for (type in mapExtraDice.keys) {
            for (dice in mapExtraDice[type]!!) {
                if (showDamageAsSuper) {
                    baseDamage += " +${dice.getDiceAsString()}${getTypeSpan(type)}"
                } else {
                    baseDamage += " +${dice.getDiceAsString()} $type"
                }
            }
        }
        for (type in mapExtraDamages.keys) {
            if (showDamageAsSuper) {
                baseDamage += " +${mapExtraDamages[type]}${getTypeSpan(type)}"
            } else {
                baseDamage += " +${mapExtraDamages[type]} $type"
            }
        }

        return baseDamage
    }/*
    Can add more as the need comes

     */

    fun getTypeSpan(damageType: String): String {
        // Only fire, cold, precision, acid and electricity get a colour class, matched without
        // regard to case; every type is labelled through replaceCommonTypes.
        val damageStart: String = when (damageType.lowercase(Locale.ROOT)) {
            "fire" -> {
                "<sup><span class='superscript-damage color-fire"
            }

            "cold" -> {
                "<sup><span class='superscript-damage color-cold"
            }

            "precision" -> {
                "<sup><span class='superscript-damage color-precision"
            }

            "acid" -> {
                "<sup><span class='superscript-damage color-acid"
            }

            "electricity" -> {
                "<sup><span class='superscript-damage color-elec"
            }

            else -> {
                "<sup><span class='superscript-damage"
            }
        }

        return "$damageStart\'>${replaceCommonTypes(damageType)}</span></sup>"

    }

    private fun replaceCommonTypes(damageType: String): String {
        var newDamageType = ""

        // Only the uppercase letters B, P and S are expanded to full words.
        when (damageType) {
            "B" -> {
                newDamageType = "Bludgeoning"
            }

            "P" -> {
                newDamageType = "Piercing"
            }

            "S" -> {
                newDamageType = "Slashing"
            }

            else -> {
                newDamageType = damageType
                //Capitalize first for non-conformists
                if(damageType.isNotEmpty()){
                    // Capitalises only the first character; an empty string is returned unchanged.
                    newDamageType = damageType.substring(0,1).uppercase() + damageType.substring(1)
                }
            }
        }
        return newDamageType
    }

    fun getCriticalDamageString(): String {
        return getCriticalDamageString(true)
    }

    fun getCriticalDamageString(showDamageAsSuper: Boolean): String {
        var baseDamage = ""
        if (showDamageAsSuper) {
            baseDamage = "<div class='subtitle'>Critical</div>2x:<div class='crit-text'>"
        } else {
            baseDamage = "2x: ("
        }

        // Same base as the normal damage string, but the die uses critDiceSize, so a fatal d10
        // weapon shows 2x with d10 dice.
        baseDamage += if (diceSize == 0) "Special"
        else if (diceSize == 1) numDice.toString()
        else "$numDice" + "d" + critDiceSize

        if (flatBonus != 0) baseDamage += BackendUtils.getSignedValue(flatBonus)

        if (showDamageAsSuper) {
            // Unlike getDamageString, the critical text shows the raw damageType without a type
            // span or B/P/S expansion.
            baseDamage += " ($damageType)</div>"
        } else {
            baseDamage += " $damageType)"
        }

        for (type in mapExtraDice.keys) {
            for (dice in mapExtraDice[type]!!) {
                if (showDamageAsSuper) {
                    baseDamage += "<div class='crit-text'>${dice.getDiceAsString()} ($type)</div>"
                } else {
                    // In plain text each extra die entry gets its own doubling marker.
                    baseDamage += " 2x: (${dice.getDiceAsString()} $type)"

                }

            }
        }
        for (type in mapExtraDamages.keys) {
            if (showDamageAsSuper) {
                baseDamage += "<div class='crit-text'>${mapExtraDamages[type]} ($type)</div>"
            } else {
                baseDamage += " 2x: (${mapExtraDamages[type]} $type)"
            }
        }
        if (fatal) {
            if (showDamageAsSuper) {
                // Fatal adds one more die of the fatal size after the doubled dice.
                baseDamage += "Plus<div class='crit-text'>1d$critDiceSize ($damageType)</div>"
            } else {
                baseDamage += " plus 1d$critDiceSize $damageType"
            }
        }

        if (deadlyBonus != null) {
            // Deadly adds one die fewer than the base count, but never fewer than one: numDice 3
            // with deadly d8 gives 2d8, and numDice 1 gives 1d8.
            val numD = if (numDice - 1 >= 1) numDice - 1 else 1
            if (showDamageAsSuper) {
                baseDamage += "Plus<div class='crit-text'>$numD" + "d$deadlyBonus ($damageType)</div>"
            } else {
                baseDamage += " plus $numD" + "d$deadlyBonus $damageType"
            }
        }

        // Zero or negative values add nothing.
        if (extraCritFlat > 0) {
            if (showDamageAsSuper) {
                baseDamage += "Plus" + "<div class='crit-text'>Extra critical damage $extraCritFlat</div>"
            } else {
                baseDamage += " plus Extra critical damage $extraCritFlat"
            }
        }

        return baseDamage
    }

}
