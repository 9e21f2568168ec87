/*
 * Holds the stats of one armor entry on top of the shared equipment data, copies them between
 * instances, and renders them as an HTML detail string. The copy constructor hands the source to
 * the superclass first and then calls cloneValues for the armor fields. getFullArmorDetails reads
 * these fields and the character build's remastered flag to decide how strength is shown.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerarmor

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import kotlinx.serialization.Serializable

@Serializable
class ArmorInformation : EquipmentInformation {
    /**
     * Used as an index into Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES, so it must be a valid index
     * there; the ARMOR_PROFICIENCY_* constants give values 0 to 4.
     */
    @JvmField var proficiencyType: Int = 0
    @JvmField var acBonus: Int = 0
    @JvmField var strength: Int = 0
    /**
     * A null dexCap is shown as "-", and a null checkPenalty or speedPenalty is shown as 0 in the
     * details text.
     */
    @JvmField var dexCap: Int? = null
    @JvmField var checkPenalty: Int? = null
    @JvmField var speedPenalty: Int? =  null
    @JvmField var armorTraits: String = ""
    @JvmField var group: String = ""
    @JvmField var potency: Int = 0
    @JvmField var resilient: Int = 0
    @JvmField var rune: String = ""
    @JvmField var identity: String? = null

    companion object {
        const val ARMOR_PROFICIENCY_LIGHT_ARMOR: Int = 0
        const val ARMOR_PROFICIENCY_MEDIUM_ARMOR: Int = 1
        const val ARMOR_PROFICIENCY_HEAVY_ARMOR: Int = 2
        const val ARMOR_PROFICIENCY_UNARMORED: Int = 3
        const val ARMOR_PROFICIENCY_BARDING: Int = 4

        const val COLUMN_NAME: String = "name"
        const val COLUMN_PROFICIENCY: String = "proficiency"
        const val COLUMN_LEVEL: String = "level"
        const val COLUMN_PRICE: String = "price"
        const val COLUMN_BULK: String = "bulk"
        const val COLUMN_TRAITS: String = "traits"
        const val COLUMN_ACBONUS: String = "acBonus"
        const val COLUMN_DEXCAP: String = "dexCap"
        const val COLUMN_STRENGTH: String = "strength"
        const val COLUMN_CHECKPENALTY: String = "checkPenalty"
        const val COLUMN_SPEEDPENALTY: String = "speedPenalty"
        const val COLUMN_GROUP: String = "armorGroup"
        const val COLUMN_ARMORTRAITS: String = "armorTraits"
        const val COLUMN_POTENCY: String = "potency"
        const val COLUMN_RESILIENT: String = "resilient"
        const val COLUMN_RUNE: String = "rune"
        const val COLUMN_IDENTITY: String = "identity"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_ACTION0 = "action0"
        const val COLUMN_ACTION1 = "action1"
        const val COLUMN_ACTION0DESC = "action0desc"
        const val COLUMN_ACTION1DESC = "action1desc"
        const val COLUMN_URL = "url"
        const val COLUMN_SRC = "src"
    }

    /**
     * The superclass copies the shared equipment data first, then cloneValues copies the armor
     * stats.
     */
    constructor(armorInformation: ArmorInformation) : super(armorInformation) {
        cloneValues(armorInformation)
    }

    constructor(name: String) : super(name) {
        this.name = name
    }

    /**
     * Copies the armor stats and bulk only; potency, resilient, rune and identity keep whatever
     * values this instance already has.
     */
    fun cloneValues(armorInformation: ArmorInformation) {
        proficiencyType = armorInformation.proficiencyType
        acBonus = armorInformation.acBonus
        strength = armorInformation.strength
        group = armorInformation.group
        dexCap = armorInformation.dexCap
        bulk = armorInformation.bulk
        checkPenalty = armorInformation.checkPenalty
        speedPenalty = armorInformation.speedPenalty
        armorTraits = armorInformation.armorTraits
    }

    fun getFullArmorDetails(characterBuild: CharacterBuild): String {
        // Starts with the proficiency label, and appends the group in parentheses when there is
        // one. For example, group "chain" adds " (chain)" before the line break.
        var strSpecial = Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[proficiencyType]
        if (group.isNotEmpty())
            strSpecial += " ($group)"
        strSpecial += "<br>"
        val checkPenalty = if (this.checkPenalty != null) {
            this.checkPenalty!!
        } else {
            0
        }
        // a dex cap of 10 or more is shown as no cap
        val dexCap = if (this.dexCap != null) {
            // For example, dexCap 3 shows "3", while 10 or 12 shows "-".
            if (this.dexCap!! < 10) this.dexCap.toString() else "-"
        } else {
            "-"
        }
        val speedPenalty = if (this.speedPenalty != null) {
            this.speedPenalty!!
        } else {
            0
        }

        strSpecial += "<b>Price</b> ${BackendUtils.getPriceString(this.price)}; " +
                "<b>AC Bonus</b> $acBonus; " +
                "<b>Dex Cap</b> $dexCap; " +
                "<b>Check Penalty</b> $checkPenalty; " +
                "<b>Speed Penalty</b> $speedPenalty; " +
                "<b>Strength</b> ${getRemasteredStrengthIfAppropriate(characterBuild)}; " +
                "<b>Bulk</b> $bulk<br><br>"
        // The shared description, when not empty, follows the stat line after an extra break.
        val fullDescription = getFullDescription()
        if (fullDescription.isNotEmpty()) strSpecial += "<br>$fullDescription"
        // For the entry named "Unarmored", everything built above is replaced by this fixed text.
        if (name == "Unarmored") strSpecial = "Wearing no armor."
        return strSpecial
    }

    /**
     * For remastered builds, strength is passed through BackendUtils.getAbilityMod and shown
     * signed. Otherwise the stored number is printed as is.
     */
    private fun getRemasteredStrengthIfAppropriate(characterBuild: CharacterBuild): String {
        if (characterBuild.isRemastered)
            return BackendUtils.getSignedValue(BackendUtils.getAbilityMod(strength))
        return "$strength"
    }

}
