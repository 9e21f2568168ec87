/*
 * Models one weapon a character owns. It layers its own runes, material, size and overrides over
 * shared WeaponInformation, which is looked up by weaponName. From these it builds display names,
 * trait strings, bulk, item level and a full AttackDice. Most calculations take the DataControl
 * and CharacterBuild and read managers, feats, specials and per-build maps at call time rather
 * than storing results. Potency and striking are read through getPotency and getItemStriking,
 * where automatic bonus progression can replace the stored values. getAttackDice is the main path:
 * it combines proficiency, buffs, traits, dice size, damage bonus and the extra damage sources,
 * calling most other methods here along the way.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice
import com.belsatro.pathbuilder2e.backend.data.dice.Dice
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerWeapons
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ABPHelper
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

import java.util.ArrayList
import java.util.Locale

import kotlinx.serialization.Serializable

/**
 * A serializable inventory entry. weaponName is the key used to fetch WeaponInformation, and
 * attackAbilityRef indexes the ability score array; elsewhere in this class index 0 is treated as
 * strength and index 1 as dexterity.
 */
@Serializable
open class PlayerWeapon(@JvmField var weaponName: String, @JvmField var attackAbilityRef: Int) : PlayerItem() {
    /**
     * Manual striking rune tier. It is used as an index into ARRAY_STRIKING and into the
     * item-level table, so the STRIKING_* constants 0 to 3 are its expected range. Read it through
     * getItemStriking unless the stored value itself is wanted.
     */
    private var itemStriking = 0
    /**
     * Names of property runes. Each name is also looked up as equipment to add traits and item
     * level, and "Grievous" is checked by name for pick critical damage.
     */
    private var listPropertyRunes = ArrayList<String>()
    @JvmField var damageAbilityRef = 0
    /**
     * When set, the weapon name gets " (+)" and getDiceSize steps the damage die up once through
     * ManagerWeapons.getIncreasedDamageDice.
     */
    @JvmField var increasedDice = false
    @JvmField var material: String? = null
    /**
     * Only 1 and -1 have an effect: 1 prefixes "Large " and adds the Large trait, and -1 prefixes
     * "Tiny ". Any other value is treated as no change.
     */
    @JvmField var sizeChange = 0
    /**
     * When set, replaces the ability, proficiency and potency parts of the attack total, but flat
     * attack buffs are still added on top.
     */
    @JvmField var attackOverride: Int? = null
    /**
     * When set, getDamageBonus returns it in place of the ability and weapon specialization parts.
     * Damage buffs are still added afterwards in getAttackDice.
     */
    @JvmField var damageBonusOverride: Int? = null
    @JvmField var extraTraits: String? = null
    /**
     * Replaces the base weapon's name in both name builders, placed after the rune and material
     * prefixes.
     */
    @JvmField var nameOverride: String? = null
    /**
     * Keys of the build's sneak attack tracks that this weapon may use. Only tracks listed here
     * add precision damage.
     */
    @JvmField var listEnabledPrecisionKeys = ArrayList<String>()
    @JvmField var listBonusDamageDice = ArrayList<BonusDamageDice>() //used for weapons granting +x dice
    /**
     * Together with the Pick group, turns on extra critical damage per damage die in
     * getAttackDice.
     */
    @JvmField var hasSpecialization = false
    /**
     * Marks the weapon as wielded in two hands. It adds " (2h)" to the full name and, if a
     * Two-Hand trait is present, switches the damage die to that trait's size.
     */
    @JvmField var use2H = false
    /**
     * When set, replaces the training level looked up from ManagerWeapons, both for the
     * proficiency total and for the weapon specialization level.
     */
    @JvmField var overrideTrainingLevel: Int? = null
    /**
     * Manual potency rune value. It indexes the item-level table and is read through getPotency,
     * which can replace it.
     */
    private var potency = 0

    fun setItemStriking(itemStriking: Int) {
        this.itemStriking = itemStriking
    }

    /**
     * Under automatic bonus progression the level-based value from ABPHelper wins and the stored
     * striking is ignored; otherwise the manual value is returned.
     */
    fun getItemStriking(characterBuild: CharacterBuild): Int {
        if (characterBuild.characterData.isABP) {
            return ABPHelper.getAttackStrikingOverride(characterBuild)
        }
        return itemStriking
    }

    fun setPotency(potency: Int) {
        this.potency = potency
    }

    /**
     * Follows the same rule as striking: ABPHelper's value under automatic bonus progression,
     * otherwise the stored potency.
     */
    fun getPotency(characterBuild: CharacterBuild): Int {
        if (characterBuild.characterData.isABP) {
            return ABPHelper.getAttackPotencyOverride(characterBuild)
        }
        return potency
    }

    /**
     * Returns the stored value without the progression override, for code that edits or saves the
     * manual setting.
     */
    fun getPotencyManualSetting(): Int {
        return potency
    }

    fun getStrikingManualSetting(): Int {
        return itemStriking
    }

    fun setAttackAbilityRef(attackAbilityRef: Int) {
        this.attackAbilityRef = attackAbilityRef
    }

    fun getAttackAbilityRef(): Int {
        return attackAbilityRef
    }

    fun setWeapon(weaponName: String) {
        this.weaponName = weaponName
    }

    fun getMaterial(): String? {
        return material
    }

    fun setMaterial(material: String?) {
        this.material = material
    }

    /**
     * Builds the label in this order: size, potency, striking, property runes, material and name,
     * then the markers for increased dice, stack size and two hands. Example: potency 1, striking
     * 1, rune "Flaming", no material, name "Longsword" and amount 2 give "+1 Striking Flaming
     * Longsword (x2)".
     */
    fun getWeaponFullName(weaponInformation: WeaponInformation, characterBuild: CharacterBuild): String {
        var baseName = ""
        //the base item already comes with these fundamental runes, so only its own name is shown
        if (weaponInformation.potency > 0 && potency == weaponInformation.potency && itemStriking == weaponInformation.striking) {
            baseName += getSizeName()
            baseName += weaponInformation.name
            return baseName
        } else baseName += getSizeName()
        val localPotency = getPotency(characterBuild)
        val localStriking = getItemStriking(characterBuild)
        if (localPotency > 0) baseName += "+$localPotency "
        // The striking tier indexes ARRAY_STRIKING directly, so tier 1 prints "Striking " and tier
        // 3 prints "Major Striking ".
        if (localStriking > 0) baseName += "${ARRAY_STRIKING[localStriking]} "
        for (rune in listPropertyRunes) baseName += "$rune "
        if (material != null) baseName += "$material "
        baseName += if (nameOverride != null) {
            nameOverride!!
        } else weaponInformation.name
        if (increasedDice) baseName += " (+)"
        if (amount > 1) {
            baseName += " (x$amount)"
        }
        if (use2H) {
            baseName += " (2h)"
        }
        return baseName
    }

    /**
     * Works like getWeaponFullName but keeps only the fundamentals. Property runes, material and
     * the two-hand marker are left out, while size, potency, striking, name, " (+)" and the stack
     * count are kept.
     */
    fun getWeaponNameFundamentals(weaponInformation: WeaponInformation, characterBuild: CharacterBuild): String {
        var baseName = ""
        //the base item already comes with these fundamental runes, so only its own name is shown
        if (weaponInformation.potency > 0 && potency == weaponInformation.potency && itemStriking == weaponInformation.striking) {
            baseName += getSizeName()
            baseName += weaponInformation.name
            return baseName
        }
        //get local potency
        val localPotency = getPotency(characterBuild)
        val localStriking = getItemStriking(characterBuild)
        baseName += getSizeName()
        if (localPotency > 0) baseName += "+$localPotency "
        if (localStriking > 0) baseName += "${ARRAY_STRIKING[localStriking]} "
        baseName += if (nameOverride != null) {
            nameOverride!!
        } else weaponInformation.name
        if (increasedDice) baseName += " (+)"
        if (amount > 1) {
            baseName += " (x$amount)"
        }
        return baseName
    }

    /**
     * Returns the prefix with its trailing space so callers can concatenate it directly.
     */
    private fun getSizeName(): String {
        when (sizeChange) {
            1 -> return "Large "
            -1 -> return "Tiny "
        }
        return ""
    }

    /**
     * Uses the ability chosen by attackAbilityRef, so the index must lie within the passed array.
     */
    fun getAbilityBonus(abilityScores: IntArray): Int {
        return BackendUtils.getAbilityMod(abilityScores[attackAbilityRef])
    }

    /**
     * Returns damageBonusOverride when it is set. Otherwise it adds the ability part from
     * getAbilityDamageBonus to the weapon specialization part. getAttackDice passes its training
     * level as proficiencyLevel.
     */
    fun getDamageBonus(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        proficiencyLevel: Int,
        abilityScores: IntArray,
        weaponInformation: WeaponInformation
    ): Int {
        //if there is a weapon override, then this are the only bonuses applied
        if (damageBonusOverride != null) return damageBonusOverride!!
        //calculate ability bonus
        val abilityTotal = getAbilityDamageBonus(dataControl, characterBuild, abilityScores, weaponInformation)
        //calculate weapon spec if applicable
        val weaponSpecBonus = getWeaponSpecBonus(dataControl, characterBuild, proficiencyLevel)
        return abilityTotal + weaponSpecBonus
    }

    /**
     * Starts from the modifier of score index 0, which melee weapons keep. Ranged or firearm
     * weapons keep it only when thrown, halve it when propulsive, and get 0 otherwise. A dexterity
     * modifier can then replace the result, but only under the Thief Racket conditions below. All
     * trait checks are case-insensitive substring tests.
     */
    fun getAbilityDamageBonus(
        dataControl: DataControl?,
        characterBuild: CharacterBuild,
        abilityScores: IntArray,
        weaponInformation: WeaponInformation
    ): Int {
        //calculate ability bonus
        var abilityTotal = BackendUtils.getAbilityMod(abilityScores[0])
        if (weaponInformation.isRangedOrFirearm) {
            abilityTotal =
                if (weaponInformation.weaponTraits!!.lowercase(Locale.ROOT).contains("thrown")) {
                    BackendUtils.getAbilityMod(abilityScores[0])
                } //str
                else if (weaponInformation.weaponTraits!!.lowercase(Locale.ROOT)
                        .contains("propulsive")
                ) {
                    // The floor rounds toward negative infinity, so a modifier of 3 gives 1 and a
                    // modifier of -1 gives -1, not 0.
                    kotlin.math.floor(BackendUtils.getAbilityMod(abilityScores[0]).toDouble() / 2.0)
                        .toInt() //str
                } else {
                    0
                }
        }
        //first check for finesse and thief racket feat and see if dex pushes it over
        if (abilityScores[1] > abilityScores[0]) {
            if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Thief Racket", characterBuild.characterData.characterLevel)) {
                //is valid weapon for the racket
                if (isCorrectWeaponForThiefRacketDamage(characterBuild, weaponInformation)) {
                    if (weaponInformation.weaponTraits!!.lowercase(Locale.ROOT).contains("finesse")) {
                        abilityTotal = BackendUtils.getAbilityMod(abilityScores[1])
                    }
                }
            }
        }
        return abilityTotal
    }

    /**
     * Remastered builds accept any weapon that is not ranged or a firearm; other builds also
     * reject proficiency type 3. Ranged weapons always fail this test, so the dexterity
     * replacement never applies to them.
     */
    private fun isCorrectWeaponForThiefRacketDamage(
        build: CharacterBuild,
        weaponInformation: WeaponInformation
    ): Boolean {
        return if (build.isRemastered) {
            !weaponInformation.isRangedOrFirearm
        } else {
            !(weaponInformation.proficiencyType == 3 || weaponInformation.isRangedOrFirearm)
        }
    }

    /**
     * Greater Weapon Specialization is checked first, so it wins over the plain feature. Training
     * levels 4, 6 and 8 give 4, 6 and 8 with the greater version, and 2, 3 and 4 with the plain
     * one. Any other level, or neither feature, gives 0. Example: level 6 with only Weapon
     * Specialization returns 3.
     */
    fun getWeaponSpecBonus(dataControl: DataControl?, characterBuild: CharacterBuild, proficiencyLevel: Int): Int {
        var bonusMultiplier = 0
        bonusMultiplier = if (ManagerSpecials.hasSpecialByLevel(
                characterBuild,
                "Greater Weapon Specialization",
                characterBuild.characterData.characterLevel
            )
        ) {
            when (proficiencyLevel) {
                4 -> 4
                6 -> 6
                8 -> 8
                else -> 0
            }
        } else if (ManagerSpecials.hasSpecialByLevel(
                characterBuild,
                "Weapon Specialization",
                characterBuild.characterData.characterLevel
            )
        ) {
            when (proficiencyLevel) {
                4 -> 2
                6 -> 3
                8 -> 4
                else -> 0
            }
        } else {
            0
        }
        return bonusMultiplier
    }

    /**
     * Only ever moves the attack to index 1. If the traits lack finesse, or buffed dexterity does
     * not exceed strength, the current attackAbilityRef is left unchanged, so this never switches
     * back to strength. The traits come from getWeaponTraits, so finesse added by runes, extra
     * traits or free traits also counts.
     */
    fun setDefaultAttack(dataControl: DataControl, characterBuild: CharacterBuild, weaponInformation: WeaponInformation) {
        // by default, if a weapon has a finesse trait and dex beats str, set default attack to Dex
        val weaponTraits = getWeaponTraits(dataControl, characterBuild, weaponInformation)
        if (weaponTraits.lowercase(Locale.getDefault()).contains("finesse")) {
            val abilityScores = characterBuild.getPlayReportAbilityScores(dataControl)!!
            // index 1 is dex, index 0 is str
            if (abilityScores.abilityScoresBuffed[1] > abilityScores.abilityScoresBuffed[0]) {
                attackAbilityRef = 1
            }
        }
    }

    /**
     * Builds one comma-separated trait string in a fixed order: base weapon traits, Large,
     * property rune traits, then either the specific item's traits or Magical. After those come
     * the two monk feat traits, extraTraits, and finally free traits whose level has been reached.
     * Each addition inserts ", " only when the string is already non-empty, so there is never a
     * leading separator.
     */
    fun getWeaponTraits(dataControl: DataControl, characterBuild: CharacterBuild, weaponInformation: WeaponInformation): String {
        var traits = if (weaponInformation.weaponTraits != null) weaponInformation.weaponTraits!! else ""
        //check for size change
        if (sizeChange == 1) {
            if (traits.isNotEmpty()) traits += ", "
            traits += "Large"
        }
        //check for property runes and add traits
        for (item in listPropertyRunes) {
            val invItem = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, item)
            if (invItem != null) {
                if (invItem.traits.isNotEmpty()) {
                    if (traits.isNotEmpty()) traits += ", "
                    traits += invItem.traits
                }
            }
        }

        //specific magic items list their own traits; otherwise potency makes the weapon magical.
        if (weaponInformation.identity != null) {
            for (trait in weaponInformation.traits.split(", ").toTypedArray()) {
                //only append traits that are not listed already
                if (!traits.contains(trait)) {
                    if (traits.isNotEmpty()) traits += ", "
                    traits += trait
                }
            }
        } else {
            //check if it is potency and not magical, and needs magical listed
            if (getPotency(characterBuild) > 0 && !traits.contains("Magical")) {
                if (traits.isNotEmpty()) traits += ", "
                traits += "Magical"
            }
        }

        //check for monk stuff
        if (weaponInformation.proficiencyType == 3) {
            if (FeatPrereq.hasFeatByLevel(
                    characterBuild,
                    "no feat ref",
                    characterBuild.characterData.characterLevel,
                    "MONK_Deadly Strikes"
                )
            ) {
                if (traits.isNotEmpty()) traits += ", "
                traits += "Deadly d10"
            }
            if (FeatPrereq.hasFeatByLevel(
                    characterBuild,
                    "no feat ref",
                    characterBuild.characterData.characterLevel,
                    "MONK_Golden Body"
                )
            ) {
                if (traits.isNotEmpty()) traits += ", "
                traits += "Deadly d12"
            }
        }
        //check if extra traits
        if (!(extraTraits == null || extraTraits!!.isEmpty())) {
            if (traits.isNotEmpty()) traits += ", "
            traits += extraTraits
        }
        //check for free traits granted to this weapon by level
        if (characterBuild.hashMapFreePlayerWeaponTraits!!.containsKey(this)) {
            val hashMapExtraTrait = characterBuild.hashMapFreePlayerWeaponTraits!![this]
            for (extraTraitsAtLevel in hashMapExtraTrait!!.values) {
                if (characterBuild.characterData.characterLevel >= extraTraitsAtLevel.level) {
                    for (listTrait in extraTraitsAtLevel.listTraits) {
                        if (traits.isNotEmpty()) traits += ", "
                        traits += listTrait
                    }
                }
            }
        }
        return traits
    }

    /**
     * Starts from the base bulk scaled by amount, subtracts the material's bulk reduction if there
     * is one, then adjusts for the wearer's size through BulkReport. An unknown material falls
     * back to a default-constructed EquipmentMaterial, so the reduction test runs without a null
     * check.
     */
    fun getBulk(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        weaponInformation: WeaponInformation,
        size: String
    ): Double {
        //calculate "normal" bulk before modifiers
        var bulk = BackendUtils.getBulkValue(weaponInformation.bulk, amount)
        //check for a bulk reducing material on the weapon
        if (material != null) {
            val weaponMaterial = dataControl.managerEquipment.getWeaponMaterial(characterBuild.isRemastered, material!!)
                ?: EquipmentMaterial()
            if (weaponMaterial.reducesBulk > 0) {
                bulk -= weaponMaterial.reducesBulk.toDouble()
                // Any reduced bulk below 1 becomes 0.1, so a reduction never takes the value to
                // zero or below. For example, bulk 1 reduced by 1 gives 0.1.
                if (bulk < 1) bulk = 0.1
            }
        }
        return BulkReport.adjustWornEquipmentForSize(bulk, size)
    }

    /**
     * Takes the highest item level among the potency rune, striking rune, property runes, material
     * and base item. Any exception, including a missing base item or a tier value past the end of
     * the tables, prints the stack trace and returns 0.
     */
    fun getWeaponItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        try {
            //check for fundamental runs items
            val levels = intArrayOf(0, 2, 10, 16)
            val strikingLevels = intArrayOf(0, 4, 12, 19)

            //check to see if there is a fundamental rune higher level than an property rune, that one is set
            var maxLevel = levels[getPotency(characterBuild)]
            val potency = strikingLevels[getItemStriking(characterBuild)]
            if (potency > maxLevel) maxLevel = potency

            //checks property runes to see if they are a higher item level
            for (rune in listPropertyRunes) {
                val runeInformation =
                    dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, rune)
                if (runeInformation != null) {
                    if (runeInformation.itemLevel > maxLevel) maxLevel = runeInformation.itemLevel
                }
            }
            //check if the material changes the level
            if (material != null) {
                val materialInformation =
                    dataControl.managerEquipment.getWeaponMaterial(characterBuild.isRemastered, material!!)
                if (materialInformation != null) {
                    if (materialInformation.level > maxLevel) maxLevel = materialInformation.level
                }
            }

            //checks the base item
            val baseItem = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weaponName)
            // The base item lookup is forced non-null, so a missing entry throws into the catch
            // below.
            return if (baseItem!!.itemLevel > maxLevel) baseItem.itemLevel else maxLevel
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Missing weapon information yields an empty name rather than an error; otherwise this returns
     * the full name with runes and markers.
     */
    override fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val info = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weaponName) ?: return ""
        return getWeaponFullName(info, characterBuild)
    }

    /**
     * When the weapon is not found, returns a new EquipmentInformation named "Not found" with 0 as
     * its second argument.
     */
    override fun getBasePlayerEquipment(dataControl: DataControl, characterBuild: CharacterBuild): EquipmentInformation {
        val equipmentInformation: EquipmentInformation? =
            dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weaponName)
        return equipmentInformation ?: EquipmentInformation(
            "Not found",
            0
        )
    }

    /**
     * Returns only the base item's traits, unlike getWeaponTraits, which adds size, rune, feat and
     * per-build traits.
     */
    override fun getTraits(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val info =
            dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weaponName) ?: return ""
        return info.traits
    }

    override fun getItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        return getWeaponItemLevel(dataControl, characterBuild)
    }

    /**
     * Builds an HTML fragment with bold labels and <br> breaks. Range and reload appear only when
     * non-empty, and bulk is computed with the ancestry size through getBulk.
     */
    override fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val weaponInformation =
            dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weaponName) ?: return ""
        var description = ""
        val size = dataControl.managerAncestry.getSize(characterBuild)
        description += "<b>Price</b> " + BackendUtils.getPriceString(weaponInformation.price)
        description += "; <b>Bulk</b> " + getBulk(dataControl, characterBuild, weaponInformation, size)
        description += "; <b>Hands</b> " + weaponInformation.hands
        description += "; <b>Group</b> " + weaponInformation.group
        if (weaponInformation.range.isNotEmpty()) description += "; <b>Range</b> " + weaponInformation.range
        if (weaponInformation.reload.isNotEmpty()) description += "; <b>Reload</b> " + weaponInformation.reload
        // proficiencyType is used directly as an index into the proficiency type names.
        description += "<br><b>Proficiency:</b> " + Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[weaponInformation.proficiencyType]
        description += "<br><br>" + weaponInformation.getFullDescription()
        return description
    }

    /**
     * Removes this object from the character's weapon list using the list's equality check.
     */
    override fun removeItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        characterBuild.characterData.listPlayerWeapons.remove(this)
    }

    /**
     * Reactivates each stored inventor modification by its key, then reactivates the weapon itself
     * through ManagerWeapons. canRestore always allows this, and restoreSwapItem simply calls it.
     */
    override fun restoreItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        //restore inventor modifications
        if (mapInvModSel != null) {
            for (uuid in mapInvModSel!!.keys) {
                dataControl.managerEquipment.activateInventorModifications(true, characterBuild, uuid, false)
            }
        }
        dataControl.managerWeapons.activatePlayerWeapon(true, characterBuild, this)
    }

    override fun canRestore(dataControl: DataControl, characterBuild: CharacterBuild): Boolean = true

    override fun getRestoreErrorMessage(): String = ""

    override fun getRestoreSwapCurrent(dataControl: DataControl, characterBuild: CharacterBuild): String? = null

    override fun restoreSwapItem(dataControl: DataControl, characterBuild: CharacterBuild) = restoreItem(dataControl, characterBuild)

    fun getListPropertyRunes(): ArrayList<String> {
        return listPropertyRunes
    }

    fun has2hTrait(traits: String): Boolean {
        return traits.contains(TRAIT_TWO_HAND)
    }

    /**
     * Reads the die size from a trait such as "Two-Hand d10": splitting on "Two-Hand d" leaves
     * "10" at index 1. A trait that fails to parse prints its stack trace and the loop moves on.
     * If no trait parses, originalDice is returned.
     */
    fun get2hDiceSize(traits: String, originalDice: Int): Int {
        //get the two hand d
        for (trait in traits.split(", ").toTypedArray()) {
            if (trait.contains(TRAIT_TWO_HAND)) {
                try {
                    return trait.split("$TRAIT_TWO_HAND d").toTypedArray()[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //default to return the original dice size in case this fails.
        return originalDice
    }

    /**
     * Assembles the full attack. It gets the proficiency key and name from ManagerWeapons, attack
     * buffs from BuffSet, and the item bonus, training level and proficiency total, then computes
     * the attack total. Damage uses striking plus one dice of the size from getDiceSize. The flat
     * bonus comes from getDamageBonus plus damage buffs. Pick critical damage, precision dice,
     * build-wide and per-weapon damage items, and the weapon's bonus dice are then added in that
     * order.
     */
    fun getAttackDice(dataControl: DataControl, characterBuild: CharacterBuild, weaponInformation: WeaponInformation): AttackDice {
        val dc = characterBuild.characterData
        val abilityScores = characterBuild.getPlayReportAbilityScores(dataControl)
        val proficiencyKey = dataControl.managerWeapons.getWeaponProficiencyType(
            characterBuild,
            weaponName,
            dc.characterLevel
        )
        val proficiencyName = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyKey]
        // A proficiency name missing from the build falls back to a new default Proficiency.
        val proficiency: Proficiency = characterBuild.getProficiency(proficiencyName) ?: Proficiency()

        val buffSet = BuffSet(dataControl, characterBuild, proficiency)
        buffSet.addAttackBuffs(dataControl, characterBuild, attackAbilityRef)
        // These are flat attack buffs without the item bonus, which is taken separately from
        // getWeaponItemBonus on the next line.
        val attackFlat = buffSet.totalBuffExcludingItem

        val potency = buffSet.getWeaponItemBonus(characterBuild, this)
        //set weapon training level
        var weaponTrainingLevel = dataControl.managerWeapons.getWeaponTrainingLevel(
            characterBuild,
            weaponName,
            characterBuild.characterData.characterLevel
        )
        // The override feeds proficiencyTotal and is also passed to getDamageBonus as the
        // specialization level.
        if (overrideTrainingLevel != null) weaponTrainingLevel = overrideTrainingLevel!!
        val proficiencyTotal = Proficiency.getFinalProficiencyTotalWeapons(
            characterBuild,
            weaponTrainingLevel,
            dc.characterLevel
        )
        var attackTotal = getAbilityBonus(abilityScores.abilityScoresBuffed) + proficiencyTotal + potency + attackFlat
        // The override replaces ability, proficiency and potency but keeps flat buffs. Example: an
        // override of 15 with flat buffs of 1 gives 16.
        if (attackOverride != null) attackTotal = attackOverride!! + attackFlat
        val weaponTraits: String = getWeaponTraits(dataControl, characterBuild, weaponInformation)
        // The number of damage dice is the striking tier plus one, so striking 0 rolls one die and
        // Major Striking rolls four.
        val attackDice = AttackDice(
            proficiencyName, weaponTrainingLevel, proficiencyTotal,
            potency, attackTotal, attackFlat, buffSet, getItemStriking(characterBuild) + 1,
            getDiceSize(characterBuild, weaponInformation, weaponTraits), weaponTraits
        )
        attackDice.damageType = weaponInformation.damageType
        attackDice.flatBonus = getDamageBonus(
            dataControl,
            characterBuild,
            weaponTrainingLevel,
            abilityScores.abilityScoresBuffed,
            weaponInformation
        )
        var critBonus = 0
        //add weapon specialization for picks, and by how much based on if it is grievous or not.
        if (weaponInformation.group == "Pick" && hasSpecialization) {
            critBonus = if (listPropertyRunes.contains("Grievous")) 4 else 2
            attackDice.extraCritFlat = attackDice.numDice * critBonus
        }
        val buffDamage = BuffSet()
        buffDamage.addDamageBuffs(dataControl, characterBuild, abilityScores, this, weaponInformation)
        attackDice.totalDamageBuff = buffDamage.totalBuffExcludingItem
        // Damage buffs are added after getDamageBonus, so they still apply when
        // damageBonusOverride is set.
        attackDice.flatBonus += attackDice.totalDamageBuff
        if (listEnabledPrecisionKeys == null) listEnabledPrecisionKeys = java.util.ArrayList()
        //check for precision damage multi class archetype
        for (trackKey in characterBuild.hashMapSneakAttackTracks.keys) {
            if (listEnabledPrecisionKeys!!.contains(trackKey)) {
                val precisionDamage = characterBuild.hashMapSneakAttackTracks[trackKey]
                val dice = precisionDamage!!.getDiceAtLevel(dc.characterLevel)
                if (dice != null)
                    attackDice.addExtraDamageDice("precision", dice)
                val flatBonus: Int = precisionDamage.getFlatBonusAtLevel(dc.characterLevel)
                if (flatBonus > 0) attackDice.addExtraDamage("precision", flatBonus)
            }
        }
        //check for any items that add more damage
        for (increaseItem in characterBuild.hashMapDamageIncreaseItems.values) {
            if (dc.characterLevel >= increaseItem.level) {
                increaseItem.addDamageToAttackDice(this, weaponInformation, attackDice)
            }
        }
        //check for any extra bonus damage dice from the weapon
        for (bonusDamageDice in listBonusDamageDice) {
            attackDice.addExtraDamageDice(
                bonusDamageDice.damageType,
                Dice(bonusDamageDice.numDice, bonusDamageDice.diceSize)
            )
        }
        //check for any items that add more damage, keyed to this specific weapon
        for (damageWeapon in characterBuild.hashMapDamageIncreaseItemsByPlayerWeapon.keys) {
            if (this == damageWeapon) {
                val items = characterBuild.hashMapDamageIncreaseItemsByPlayerWeapon[damageWeapon]
                for (increaseItem in items!!.values) {
                    if (dc.characterLevel >= increaseItem.level) {
                        increaseItem.addDamageToAttackDice(this, weaponInformation, attackDice)
                    }
                }
            }
        }
        return attackDice
    }

    /**
     * Starts from the base damage die. A Fist becomes 6 with Powerful Fist or the Martial Artist
     * dedication. A Two-Hand trait then replaces the die when use2H is set, and increasedDice
     * steps up whatever results last. Example: a base 8 weapon with "Two-Hand d12", use2H and
     * increasedDice passes 12 to getIncreasedDamageDice.
     */
    fun getDiceSize(characterBuild: CharacterBuild, weaponInformation: WeaponInformation, weaponTraits: String): Int {
        var diceSize = weaponInformation.damage
        if (weaponName == "Fist") {
            if (ManagerSpecials.hasSpecialByLevel(
                    characterBuild,
                    "Powerful Fist",
                    characterBuild.characterData.characterLevel
                )
                || FeatPrereq.hasFeatByLevel(
                    characterBuild,
                    "No feat ref",
                    characterBuild.characterData.characterLevel,
                    "ARCHETYPE_MARTIAL ARTIST_Martial Artist Dedication"
                )
            ) {
                diceSize = 6
            }
        }
        if (has2hTrait(weaponTraits) && use2H) {
            diceSize = get2hDiceSize(weaponTraits, diceSize)
        }
        if (increasedDice) diceSize = ManagerWeapons.getIncreasedDamageDice(diceSize)
        return diceSize
    }

    /**
     * The striking tier constants match the positions in ARRAY_STRIKING, which both name builders
     * index by tier. TRAIT_TWO_HAND is the trait prefix searched by has2hTrait and get2hDiceSize.
     */
    companion object {
        const val STRIKING_NONE = 0
        const val STRIKING = 1
        const val STRIKING_GREATER = 2
        const val STRIKING_MAJOR = 3
        @JvmField
        val ARRAY_STRIKING = arrayOf("None", "Striking", "Greater Striking", "Major Striking")
        const val TRAIT_TWO_HAND = "Two-Hand"
    }
}
