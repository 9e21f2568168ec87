/*
 * Describes a conditional damage bonus made of dice, a flat amount and a per-dice amount, tagged
 * with a bonus type and a message. Each constructor sets a different restriction: a specific
 * weapon instance, a hand count, a trait, melee only, or a set of weapon IDs. getDamageString and
 * addDamageToAttackDice both check isAllowedWeapon first, then either build text or push the bonus
 * parts into an AttackDice.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice
import com.belsatro.pathbuilder2e.backend.data.dice.Dice

class DamageIncreaseItem {

    /**
     * Null means no ID restriction; otherwise matched against a weapon's unique identifier or
     * identity.
     */
    private var weaponIDs: Array<String>? = null // Only applies to certain weapons
    @JvmField
    var dice: Dice? = null
    @JvmField
    var flatBonus = 0
    /**
     * Multiplied by the attack's dice count in addDamageToAttackDice; zero skips it.
     */
    @JvmField
    var damagePerDice = 0
    @JvmField
    var bonusType: String
    @JvmField
    var message: String? = null
    @JvmField
    var level = 0
    @JvmField
    var requiredTrait: String? = null
    private var meleeOnly = false
    /**
     * When set, overrides every other restriction: only a weapon equal to this one qualifies.
     */
    private var playerWeapon: PlayerWeapon? = null
    @JvmField
    var reqHands: String? = null

    constructor(level: Int, dice: Dice?, flatBonus: Int, bonusType: String, message: String) {
        this.dice = dice
        this.flatBonus = flatBonus
        this.bonusType = bonusType
        this.message = message
        this.level = level
    }

    /**
     * Hand-restricted per-dice bonus; dice stays null and flatBonus zero, so only damagePerDice
     * applies.
     */
    constructor(level: Int, reqHands: String, bonusType: String, message: String, damagePerDice: Int) {
        this.level = level
        this.reqHands = reqHands
        this.bonusType = bonusType
        this.message = message
        this.damagePerDice = damagePerDice
    }

    constructor(level: Int, weaponIDs: Array<String>?, dice: Dice?, flatBonus: Int, bonusType: String, message: String) {
        this.weaponIDs = weaponIDs
        this.dice = dice
        this.bonusType = bonusType
        this.flatBonus = flatBonus
        this.message = message
        this.level = level
    }

    constructor(
        level: Int,
        playerWeapon: PlayerWeapon?,
        dice: Dice?,
        flatBonus: Int,
        bonusType: String,
        message: String
    ) {
        this.playerWeapon = playerWeapon
        this.dice = dice
        this.flatBonus = flatBonus
        this.bonusType = bonusType
        this.message = message
        this.level = level
    }

    constructor(
        level: Int,
        meleeOnly: Boolean,
        dice: Dice?,
        flatBonus: Int,
        bonusType: String,
        message: String
    ) {
        this.meleeOnly = meleeOnly
        this.dice = dice
        this.bonusType = bonusType
        this.flatBonus = flatBonus
        this.message = message
        this.level = level
    }

    constructor(
        level: Int,
        requiredTrait: String?,
        weaponIDs: Array<String>?,
        dice: Dice?,
        flatBonus: Int,
        bonusType: String,
        message: String
    ) {
        this.requiredTrait = requiredTrait
        this.weaponIDs = weaponIDs
        this.dice = dice
        this.bonusType = bonusType
        this.flatBonus = flatBonus
        this.message = message
        this.level = level
    }

    /**
     * Empty for a disallowed weapon; otherwise the dice text, then the signed flat bonus when
     * nonzero, then the bonus type in parentheses. damagePerDice never appears in this text.
     */
    fun getDamageString(playerWeapon: PlayerWeapon, weaponInformation: WeaponInformation): String {
        if (!isAllowedWeapon(playerWeapon, weaponInformation)) return ""
        var result = ""

        if (dice != null) {
            result = dice!!.getDiceAsString()
        }
        if (flatBonus != 0) {
            result += BackendUtils.getSignedValue(flatBonus)
        }
        if (bonusType != null) {
            result += " ($bonusType)"
        }
        return result
    }

    /**
     * Applies each nonzero part under bonusType: the per-dice amount times the attack's dice
     * count, the extra dice, then the flat bonus. E.g. damagePerDice 2 on an attack with 3 dice
     * adds 6.
     */
    fun addDamageToAttackDice(playerWeapon: PlayerWeapon, weaponInformation: WeaponInformation, attackDice: AttackDice) {
        if (!isAllowedWeapon(playerWeapon, weaponInformation)) return
        if (damagePerDice != 0) {
            attackDice.addExtraDamage(bonusType, attackDice.numDice * damagePerDice)
        }
        if (dice != null) {
            attackDice.addExtraDamageDice(bonusType, dice!!)
        }
        if (flatBonus != 0) {
            attackDice.addExtraDamage(bonusType, flatBonus)
        }
    }

    /**
     * Checks run in order and the first decisive one wins: exact weapon, hand count (can only
     * reject), trait (can only accept), melee only, then weapon IDs. A weapon lacking the required
     * trait falls through to the later checks.
     */
    private fun isAllowedWeapon(player: PlayerWeapon, weaponInformation: WeaponInformation): Boolean {

        if (playerWeapon != null) {
            return playerWeapon == player
        }

        if (reqHands != null && weaponInformation.hands != reqHands) {
            return false
        }

        if (requiredTrait != null && weaponInformation.weaponTraits.contains(requiredTrait!!)) {
            return true
        }
        if (meleeOnly) {
            // Melee-only items are decided here, so their weaponIDs are never consulted.
            return !weaponInformation.isRangedOrFirearm
        }
        // If no limits, it's allowed.
        if (weaponIDs == null) {
            return true
        }

        // If uuid matches there's a definite match:

        // If there is an identity and it matches, it's probably matches up.
        for (s in weaponIDs!!) {
            // Each ID may match either the unique identifier or, when one is present, the
            // identity.
            if (s == weaponInformation.uniqueIdentiier) {
                return true
            }
            if (weaponInformation.identity != null && weaponInformation.identity == s
            ) {
                return true
            }
        }
        // IDs were given but none matched.
        return false
    }
}
