/*
 * Holds a weapon's stats on top of the shared equipment fields and renders them as HTML-tagged
 * detail text. The integer category fields hold the companion's constant values, and
 * proficiencyType also indexes Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES. The copy constructor
 * and cloneValues copy different field sets: cloneValues also takes bulk and hands, while the
 * constructor hands inherited fields to super. Neither copies ranged, potency, striking, identity
 * or rune.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import kotlinx.serialization.Serializable

@Serializable
class WeaponInformation : EquipmentInformation {

    @JvmField var proficiencyType: Int = 0 //Simple, Martial, Advanced, Unarmed
    @JvmField var rangedType: Int = 0   //Melee, Ranged, Firearm, Firearm Accessory, Beast Rifle

    /**
     * This flag is separate from rangedType; isRangedOrFirearm, isFireArm and
     * getDefaultAttackAbilityRef read only rangedType.
     */
    @JvmField var ranged: Boolean = false
    var uncommon: Boolean = false

    /**
     * Die size; getDamageString treats 0 as a weapon with no fixed damage die.
     */
    @JvmField var damage: Int = 8

    @JvmField var damageType: String = "S"
    @JvmField var range: String = ""
    @JvmField var reload: String = ""
    @JvmField var group: String = "Sword"

    @JvmField var weaponTraits: String = ""
    @JvmField var potency : Int = 0
    @JvmField var striking : Int = 0
    @JvmField var identity : String? = null

    @JvmField var rune : String = ""

    constructor(name: String) : super(name)

    constructor(weaponInformation: WeaponInformation) : super(weaponInformation) {
        weaponTraits = weaponInformation.weaponTraits
        group = weaponInformation.group
        reload = weaponInformation.reload
        range = weaponInformation.range
        damageType = weaponInformation.damageType
        damage = weaponInformation.damage
        uncommon = weaponInformation.uncommon
        rangedType = weaponInformation.rangedType
        proficiencyType = weaponInformation.proficiencyType
    }

    /**
     * Only RANGE_TYPE_RANGED and RANGE_TYPE_FIREARM give 1, so melee, firearm accessory and beast
     * rifle all give 0.
     */
    fun getDefaultAttackAbilityRef() = if (rangedType == 1 || rangedType == 2) 1 else 0

    /**
     * For example, damage 8 with damageType "S" gives "1d8 S".
     */
    fun getDamageString() = if (damage == 0) "Special" else "1d$damage $damageType"

    fun cloneValues(weaponInformation: WeaponInformation) {
        proficiencyType = weaponInformation.proficiencyType
        damage = weaponInformation.damage
        damageType = weaponInformation.damageType
        group = weaponInformation.group
        range = weaponInformation.range
        rangedType = weaponInformation.rangedType
        reload = weaponInformation.reload
        uncommon = weaponInformation.uncommon
        weaponTraits = weaponInformation.weaponTraits
        bulk = weaponInformation.bulk
        hands = weaponInformation.hands
    }

    /**
     * This is a case-insensitive substring test, so a trait name also matches when it appears
     * inside a longer word in the traits string.
     */
    fun hasTrait(trait: String) = weaponTraits?.lowercase()?.contains(trait.lowercase()) ?: false

    /**
     * The group name must match in full, ignoring case.
     */
    fun belongsToGroup(checkGroup: String) = group.equals(checkGroup, true)

    /**
     * Price, bulk, hands and group always appear, and range and reload only when non-empty. A
     * proficiencyType outside the array's bounds throws here.
     */
    fun getFullWeaponDetails(): String {
        var weaponDetails =
            "<b>Price</b> " + BackendUtils.getPriceString(price) + "; <b>Bulk</b> " + bulk + "; <b>Hands</b> " + hands + "; <b>Group</b> " + group
        if (range.isNotEmpty()) weaponDetails += "; <b>Range</b> $range"
        if (reload.isNotEmpty()) weaponDetails += "; <b>Reload</b> $reload"
        weaponDetails += "<br><b>Proficiency:</b> " + Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyType]
        weaponDetails += "<br><br>" + getFullDescription()
        return weaponDetails
    }

    /**
     * Beast rifles count through isFireArm, while firearm accessories (3) count as neither ranged
     * nor firearm.
     */
    val isRangedOrFirearm: Boolean
        get() = rangedType == RANGE_TYPE_RANGED || isFireArm

    val isFireArm: Boolean
        get() = rangedType == RANGE_TYPE_FIREARM || rangedType == RANGE_TYPE_BEAST_RIFLE

    companion object {

        const val WEAPON_PROFICIENCY_SIMPLE = 0
        const val WEAPON_PROFICIENCY_MARTIAL = 1
        const val WEAPON_PROFICIENCY_ADVANCED = 2
        const val WEAPON_PROFICIENCY_UNARMED = 3

        const val RANGE_TYPE_MELEE = 0
        const val RANGE_TYPE_RANGED = 1
        const val RANGE_TYPE_FIREARM = 2
        const val RANGE_TYPE_FIREARM_ACCESSORY = 3
        const val RANGE_TYPE_BEAST_RIFLE = 4

        const val COLUMN_LEVEL = "level"
        const val COLUMN_RANGED = "ranged"
        const val COLUMN_WEAPONPROFICIENCY = "weaponProficiency"
        const val COLUMN_POTENCY = "potency"
        const val COLUMN_STRIKING = "striking"
        const val COLUMN_NAME = "name"
        const val COLUMN_GROUP = "group"
        const val COLUMN_WEAPONTRAITS = "weaponTraits"
        const val COLUMN_PRICE = "price"
        const val COLUMN_RANGE = "range"
        const val COLUMN_RELOAD = "reload"
        const val COLUMN_DAMAGE = "damage"
        const val COLUMN_DAMAGETYPE = "damageType"
        const val COLUMN_BULK = "bulk"
        const val COLUMN_HANDS = "hands"
        const val COLUMN_TRAITS = "traits"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"
        const val COLUMN_IDENTITY = "identity"

        const val COLUMN_ACTION0 = "action0"
        const val COLUMN_ACTION0DESC = "action0desc"
        const val COLUMN_ACTION1 = "action1"
        const val COLUMN_ACTION1DESC = "action1desc"
    }

}
