/*
 * Collects typed bonuses and penalties for one check, with a readable log of every entry it
 * applies. A constructor seeds it from a Proficiency's bonuses, keeping those whose level the
 * character has reached. Callers may then add attack, damage or pet damage buffs from the
 * CharacterBuild. Every addition goes through addBonusToType, which keeps the highest bonus and
 * lowest penalty per type, except type 3, whose bonuses add up. Results are read through
 * getTypedBuff or totalBuffExcludingItem, and the weapon and armor item getters compare an item
 * value against the slot 0 bonus.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.AttackDamageBuff
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

import java.util.Locale

class BuffSet {
    /**
     * Indexed by bonus type in step with ARRAY_BONUS_TYPES; each slot holds the best bonus of that
     * type, except slot 3, which holds a running sum.
     */
    private val typedBonuses = IntArray(BackendConstants.ARRAY_BONUS_TYPES.size)
    /**
     * Holds zero or negative values per type; because slots start at 0, only a negative amount
     * below the current value replaces it.
     */
    private val typedPenalties = IntArray(BackendConstants.ARRAY_BONUS_TYPES.size)
    /**
     * One entry per accepted positive bonus, in the form "name:  type +n"; nothing here clears it.
     */
    @JvmField
    var listBuffDetails: MutableList<String> = mutableListOf()
    @JvmField
    var listDebuffDetails: MutableList<String> = mutableListOf()

    constructor()

    /**
     * Includes conditional bonuses; a bonus counts once characterLevel is at least its level.
     */
    constructor(dataControl: DataControl, cb: CharacterBuild, proficiencyBonuses: Proficiency) {
        for (bonusType in proficiencyBonuses.hashMapBonusesByType.keys) {
            for (reference in proficiencyBonuses.hashMapBonusesByType[bonusType]!!.keys) {
                val pb: Proficiency.ProficiencyBonus = proficiencyBonuses.hashMapBonusesByType[bonusType]!![reference]!!
                if (cb.characterData.characterLevel >= pb.level) {
                    addBonusToType(dataControl, pb.amount, bonusType, reference, cb.characterData.isABP)
                }
            }
        }
    }

    /**
     * Same as the three-argument constructor, except that when excludeConditionalBuffs is true it
     * skips any reference for which managerClasses returns ConditionInformation.
     */
    constructor(
        dataControl: DataControl,
        cb: CharacterBuild,
        proficiencyBonuses: Proficiency,
        excludeConditionalBuffs: Boolean
    ) {
        for (bonusType in proficiencyBonuses.hashMapBonusesByType.keys) {
            for (reference in proficiencyBonuses.hashMapBonusesByType[bonusType]!!.keys) {
                val conditionInformation: ConditionInformation? =
                    dataControl.managerClasses.getConditionInformation(cb, reference)
                if (excludeConditionalBuffs && conditionInformation != null) continue
                val pb: Proficiency.ProficiencyBonus = proficiencyBonuses.hashMapBonusesByType[bonusType]!![reference]!!
                if (cb.characterData.characterLevel >= pb.level) {
                    addBonusToType(dataControl, pb.amount, bonusType, reference, cb.characterData.isABP)
                }
            }
        }
    }

    /**
     * Starts at index 1, so slot 0 is left out; e.g. bonuses [2,1,0,2] and penalties [0,-1,0,0]
     * give 0+0+2 = 2.
     */
    val totalBuffExcludingItem: Int
        get() {
            var total = 0
            for (i in 1 until BackendConstants.ARRAY_BONUS_TYPES.size) {
                total += typedBonuses[i] + typedPenalties[i]
            }
            return total
        }

    /**
     * Has no bounds check, so type must be a valid index into ARRAY_BONUS_TYPES.
     */
    fun getTypedBuff(type: Int): Int {
        return typedBonuses[type] + typedPenalties[type]
    }

    /**
     * Takes the higher of the weapon's potency and any misc item bonus with the same weapon name
     * and a reached level, then returns the higher of that and the slot 0 bonus; e.g. potency 1,
     * misc +2, slot 0 +1 gives 2.
     */
    fun getWeaponItemBonus(cb: CharacterBuild, playerWeapon: PlayerWeapon): Int {
        val level = cb.characterData.characterLevel
        var highestItemBonus = playerWeapon.getPotency(cb)

        for (itemBonus in cb.hashMapMiscWeaponItemBonuses.values) {
            if (itemBonus.itemName == playerWeapon.weaponName && level >= itemBonus.level) {
                if (itemBonus.increase > highestItemBonus) {
                    highestItemBonus = itemBonus.increase
                }
            }
        }

        val circumstanceBonus = typedBonuses[0]
        return if (circumstanceBonus > highestItemBonus) circumstanceBonus else highestItemBonus
    }

    /**
     * With no worn armor information the armor value stays 0, so the result is just the slot 0
     * bonus, or 0.
     */
    fun getArmorItemBonus(dataControl: DataControl, cb: CharacterBuild): Int {
        val level = cb.characterData.characterLevel
        val playerArmor: PlayerArmor = cb.characterData.playerArmor
        val armorPotency = playerArmor.getPotency(cb)
        var combinedArmorBonus = 0
        val wornArmorInformation: ArmorInformation? = dataControl.managerArmor.getWornArmorInformation(cb)
        if (wornArmorInformation != null) {
            val armorBonus = wornArmorInformation.acBonus
            combinedArmorBonus = armorBonus + armorPotency
            // An armored skirt adds 1 when proficiencyType is below 2 and takes 1 away otherwise;
            // e.g. acBonus 4, potency 1, proficiencyType 2 gives 4.
            if (playerArmor.isArmoredSkirt) {
                if (wornArmorInformation.proficiencyType < 2) {
                    combinedArmorBonus++
                } else {
                    combinedArmorBonus--
                }
            }
        }

        val circumstanceBonus = typedBonuses[0]
        return if (circumstanceBonus > combinedArmorBonus) circumstanceBonus else combinedArmorBonus
    }

    /**
     * A buff applies when its abilityRef equals abilityReference or is the wildcard -1, and
     * characterLevel has reached its level.
     */
    fun addAttackBuffs(dataControl: DataControl, cb: CharacterBuild, abilityReference: Int) {
        for (buff in cb.hashMapAttackDamageBuffs.values) {
            if (buff.buffAttack && cb.characterData.characterLevel >= buff.level && (
                        abilityReference == buff.abilityRef ||
                                buff.abilityRef == -1)
            ) {
                addBonusToType(dataControl, buff.bonus, buff.type, buff.reference, cb.characterData.isABP)
            }
        }
    }

    fun addDamageBuffs(
        dataControl: DataControl,
        cb: CharacterBuild,
        reportAbilityScores: ReportAbilityScores,
        playerWeapon: PlayerWeapon,
        weaponInformation: WeaponInformation
    ) {
        for (buff in cb.hashMapAttackDamageBuffs.values) {
            if (buff.buffDamage) {
                if (damageBuffWorksForWeapon(dataControl, cb, buff, playerWeapon, weaponInformation)) {
                    // The weapon's ability reference is recomputed for every damage buff that
                    // passes the trait filter.
                    if (cb.characterData.characterLevel >= buff.level && (
                                getDamageAbilityRef(
                                    dataControl,
                                    cb,
                                    reportAbilityScores.abilityScoresBuffed,
                                    playerWeapon,
                                    weaponInformation
                                ) == buff.abilityRef ||
                                        buff.abilityRef == -1)
                    ) {
                        addBonusToType(dataControl, buff.bonus, buff.type, buff.reference, cb.characterData.isABP)
                    }
                }
            }
        }
        // Kickback uses type 3, so its +1 stacks on top of other type 3 damage bonuses rather than
        // competing with them.
        val weaponTraits: String =
            playerWeapon.getWeaponTraits(dataControl, cb, weaponInformation).lowercase()
        if (weaponTraits.contains("kickback")) {
            addBonusToType(
                dataControl,
                1,
                3,
                "Kickback +1 Damage",
                cb.characterData.isABP
            )
        }
    }

    /**
     * A buff passes only if at least one of its required traits matches and none of its excluded
     * traits do.
     */
    private fun damageBuffWorksForWeapon(
        dataControl: DataControl,
        cb: CharacterBuild,
        attackDamageBuff: AttackDamageBuff,
        playerWeapon: PlayerWeapon,
        weaponInformation: WeaponInformation
    ): Boolean {
        return damageWeaponTraits(
            dataControl,
            cb,
            attackDamageBuff,
            playerWeapon,
            weaponInformation
        ) && damageExcludedWeaponTraits(dataControl, cb, attackDamageBuff, playerWeapon, weaponInformation)
    }

    /**
     * A null or empty trait list means no restriction; matching is a case-insensitive substring
     * test against the whole trait string.
     */
    private fun damageWeaponTraits(
        dataControl: DataControl,
        cb: CharacterBuild,
        attackDamageBuff: AttackDamageBuff,
        playerWeapon: PlayerWeapon,
        weaponInformation: WeaponInformation
    ): Boolean {
        if (attackDamageBuff.listDamTraits == null) return true
        if (attackDamageBuff.listDamTraits!!.isEmpty()) return true
        for (trait in attackDamageBuff.listDamTraits!!) {
            val weaponTraits: String =
                playerWeapon.getWeaponTraits(dataControl, cb, weaponInformation).lowercase(Locale.getDefault())
            if (weaponTraits.contains(trait.lowercase(Locale.getDefault())))
                return true
        }
        return false
    }

    /**
     * A null or empty exclusion list lets every weapon through; any substring match on an excluded
     * trait rejects the buff.
     */
    private fun damageExcludedWeaponTraits(
        dataControl: DataControl,
        cb: CharacterBuild,
        attackDamageBuff: AttackDamageBuff,
        playerWeapon: PlayerWeapon,
        weaponInformation: WeaponInformation
    ): Boolean {
        if (attackDamageBuff.listExcludeDamTraits == null) return true
        if (attackDamageBuff.listExcludeDamTraits!!.isEmpty()) return true
        for (trait in attackDamageBuff.listExcludeDamTraits!!) {
            val weaponTraits: String =
                playerWeapon.getWeaponTraits(dataControl, cb, weaponInformation).lowercase(Locale.getDefault())
            if (weaponTraits.contains(trait.lowercase(Locale.getDefault()))) return false
        }
        return true
    }

    /**
     * Unlike addDamageBuffs, this applies no weapon trait filter and accepts only abilityRef 0 or
     * the wildcard -1.
     */
    fun addPetDamageBuffs(dataControl: DataControl, cb: CharacterBuild) {
        for (buff in cb.hashMapAttackDamageBuffs.values) {
            if (buff.buffDamage && cb.characterData.characterLevel >= buff.level && (
                        buff.abilityRef == 0 || buff.abilityRef == -1)
            ) {
                addBonusToType(dataControl, buff.bonus, buff.type, buff.reference, cb.characterData.isABP)
            }
        }
    }

    private fun addBonusToType(
        dataControl: DataControl,
        buffAmount: Int,
        bonusType: Int,
        reference: String,
        isABP: Boolean
    ) {
        // A known buff ID is replaced by its display name for the log; otherwise the raw reference
        // is kept.
        var reference: String? = reference
        if (dataControl.hashMapBuffIDsToNames.containsKey(reference)) {
            reference = dataControl.hashMapBuffIDsToNames[reference]
        }
        if (buffAmount > 0) {
            // When isABP is true, a positive type 0 bonus is dropped entirely and is not logged.
            if (bonusType != 0 || !isABP) {
                // Two +1 type 3 bonuses sum to 2, while two +2 bonuses of another type leave that
                // slot at 2.
                if (bonusType == 3) {
                    typedBonuses[3] += buffAmount
                } else if (buffAmount > typedBonuses[bonusType]) {
                    typedBonuses[bonusType] = buffAmount
                }
                listBuffDetails.add(reference + ": " + getBuffString(buffAmount, bonusType))
            }
        } else {
            if (buffAmount < typedPenalties[bonusType]) {
                typedPenalties[bonusType] = buffAmount
            }
            listDebuffDetails.add(reference + ": " + getBuffString(buffAmount, bonusType))
        }
    }

    private fun getBuffString(buffAmount: Int, bonusType: Int): String {
        // The leading space yields a double space after the colon in log entries.
        return " " + BackendConstants.ARRAY_BONUS_TYPES[bonusType] + " " + BackendUtils.getSignedValue(buffAmount)
    }

    /**
     * Returns -1 for ranged or firearm weapons unless they are thrown or propulsive. Returns 1
     * only for a melee weapon with agile or finesse, when the Thief Racket special is active and
     * abilityScoresBuffed[1] exceeds abilityScoresBuffed[0]. Every other case returns 0.
     */
    private fun getDamageAbilityRef(
        dataControl: DataControl,
        cb: CharacterBuild,
        abilityScoresBuffed: IntArray,
        playerWeapon: PlayerWeapon,
        weaponInformation: WeaponInformation?
    ): Int {
        if (weaponInformation == null) return 0
        if (weaponInformation.isRangedOrFirearm) {
            return if (weaponInformation.weaponTraits!!.lowercase()
                    .contains("thrown") || weaponInformation
                    .weaponTraits!!.lowercase().contains("propulsive")
            ) 0 else -1
        } else if (!weaponInformation.isRangedOrFirearm) {
            if (ManagerSpecials.hasSpecialByLevel(cb, "Thief Racket", cb.characterData.characterLevel)) {
                if (abilityScoresBuffed[1] > abilityScoresBuffed[0]) {
                    if (playerWeapon.getWeaponTraits(dataControl, cb, weaponInformation).lowercase(Locale.getDefault())
                            .contains("agile")
                        || playerWeapon.getWeaponTraits(dataControl, cb, weaponInformation).lowercase(Locale.getDefault())
                            .contains("finesse")
                    ) {
                        return 1
                    }
                }
            }
        }
        return 0
    }
}
