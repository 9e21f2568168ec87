/*
 * Stateless helpers for a character builder. One group decides whether CRB-sourced spells, feats
 * and equipment are shown or tagged in remastered builds, using CharacterBuild flags and
 * RemasterConvertor lists. The rest covers trait-text formatting, price and bulk arithmetic, and
 * fixed tables that turn action, size and proficiency codes into text. No function keeps state
 * between calls; the only shared data is the constant two-word trait list.
 */
package com.belsatro.pathbuilder2e.backend

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation

import java.util.Locale
import kotlin.math.floor
import kotlin.math.round

@Suppress("unused")
object BackendUtils {
    /**
     * Traits whose names are two words, so getTraitRef keeps the first two words instead of one.
     */
    private val DOUBLE_TRAIT_NAMES = arrayOf(
        "Ranged Trip", "Double Barrel", "Fatal Aim", "Critical Fusion", "3rd Party", "Shield Throw"
    )

    @JvmStatic
    fun getOutDatedTraitIfOutdated(characterBuild: CharacterBuild, src: String): String {
        // The result is a suffix with a leading comma, so callers can append it straight to a
        // trait list. It is only non-empty when the build is remastered and the source is exactly
        // "CRB".
        return if (characterBuild.isRemastered) {
            if (src == "CRB") {
                return ", Outdated"
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

    @JvmStatic
    fun getOutDatedTraitIfOutdatedFeat(
        characterBuild: CharacterBuild,
        featInformation: FeatInformation
    ): String {
        // Tagging needs all three conditions: a remastered build, a feat group in
        // OUTDATED_FEAT_GROUPS, and either a CRB source or an id in the outdated list. A feat from
        // another source is still tagged if its id is listed and its group qualifies.
        return if (characterBuild.isRemastered && featInformation.featGroup in RemasterConvertor.OUTDATED_FEAT_GROUPS && (featInformation.src == "CRB" || featInformation.id in RemasterConvertor.getListOutdatedFeats())) {
            return ", Outdated"
        } else {
            ""
        }
    }

    @JvmStatic
    fun allowOutdated(characterBuild: CharacterBuild, src: String): Boolean {
        // In remastered builds, CRB content is hidden unless the user's isShowOutdated flag is
        // set. Content from any other source, and everything in non-remastered builds, is always
        // allowed.
        return if (characterBuild.isRemastered) {
            if (src == "CRB") {
                characterBuild.characterData.isShowOutdated
            } else true
        } else true
    }

    @JvmStatic
    fun allowOutdatedEquipment(characterBuild: CharacterBuild, src: String): Boolean {
        return if (characterBuild.isRemastered) {
            if (src == "CRB") {
                // Equipment uses its own flag, isShowOutdatedEquipment, so outdated gear can be
                // shown independently of other content.
                characterBuild.characterData.isShowOutdatedEquipment
            } else true
        } else true
    }

    @JvmStatic
    fun allowOutdatedFeat(
        characterBuild: CharacterBuild,
        featInformation: FeatInformation
    ): Boolean {
        // This is the same predicate as getOutDatedTraitIfOutdatedFeat, so only feats that get the
        // Outdated tag can be hidden here.
        return if (characterBuild.isRemastered && featInformation.featGroup in RemasterConvertor.OUTDATED_FEAT_GROUPS && (featInformation.src == "CRB" || featInformation.id in RemasterConvertor.getListOutdatedFeats())) {
            characterBuild.characterData.isShowOutdated
        } else true
    }

    @JvmStatic
    fun shouldGetUpdatedVersionOfSpell(characterBuild: CharacterBuild, spellID: String): Boolean {
        // A spell id missing from the changed-spells map keeps its own version even when the user
        // asked for updated spells.
        return characterBuild.isRemastered && characterBuild.characterData.isUseUpdatedSpells && RemasterConvertor.getMapChangedSpells().containsKey(
            spellID
        )
    }

    @JvmStatic
    fun remasterCheck(
        characterBuild: CharacterBuild,
        equipmentInformation: EquipmentInformation
    ): Boolean {
        return if (characterBuild.isRemastered) {
            // A non-negative databaseID passes even for CRB items. Only CRB entries with a
            // negative databaseID are rejected, and no user flag can override that here.
            if (equipmentInformation.databaseID > -1) {
                return true
            } else if (equipmentInformation.src == "CRB") {
                return false
            }
            true
        } else true
    }

    @JvmStatic
    fun formatCustomTraitsAndAdd3rdParty(traits: String): String {
        // Empty input yields the tag alone. Otherwise the tag is appended unless the formatted
        // text already contains it as a substring.
        return if (traits.isEmpty()) {
            "3rd Party"
        } else {
            val fullTypeText = formatTraitsFromString(traits)
            if (!fullTypeText.contains("3rd Party")) {
                "$fullTypeText, 3rd Party"
            } else {
                fullTypeText
            }
        }
    }

    @JvmStatic
    fun formatTraitsFromString(string: String): String {
        // Splits on commas, trims each piece, capitalises its first character and rejoins with ",
        // ". For example, "melee, finesse" becomes "Melee, Finesse". A separator is added before
        // every piece after the first.
        var fullTypeText = ""
        val split = string.split(",")
        for (type in split) {
            var type_text = type.trim()
            if (fullTypeText.isNotEmpty()) {
                fullTypeText += ", "
            }
            if (type_text.isNotEmpty()) {
                // Only the first character is title-cased; the rest of the trait keeps its
                // original case.
                type_text =
                    (if (Character.isLowerCase(type_text[0])) type_text[0].titlecase() else type_text[0].toString()) + type_text.substring(
                        1
                    )
            }
            fullTypeText += (type_text)
        }
        return fullTypeText
    }

    @JvmStatic
    fun getTraitRef(traitName: String): String {
        var isDoubleTrait = false
        // Substring matching means "Fatal Aim d12" matches "Fatal Aim" and returns "Fatal Aim".
        // Non-matching names such as "Deadly d8" fall through and return only their first word,
        // "Deadly".
        for (tName in DOUBLE_TRAIT_NAMES) {
            if (traitName.contains(tName)) {
                isDoubleTrait = true
                break
            }
        }
        return if (isDoubleTrait) {
            val traitSplit = traitName.split(" ")
            return if (traitSplit.size > 1) {
                traitSplit[0] + " " + traitSplit[1]
            } else {
                ""
            }
        } else {
            traitName.split(" ")[0]
        }
    }

    fun getPriceString(priceGP: Double): String {
        // Picks the largest unit that gives a whole number. For example, 2.0 gives "2.0gp", 1.5
        // gives "15.0sp" and 0.05 gives "5.0cp". Values that are not whole even in copper give "".
        // The Double is printed with its decimal part.
        if (priceGP % 1.toDouble() == 0.toDouble()) return "${priceGP}gp"
        if ((priceGP * 10) % 1.toDouble() == 0.toDouble()) return "${priceGP * 10}sp"
        if ((priceGP * 10 * 10) % 1.toDouble() == 0.toDouble()) return "${priceGP * 10 * 10}cp"
        return ""
    }

    fun getPriceStringSimplified(priceGP: Double): String {
        // Rounds to whole copper, then splits into coins. For example, 12.34 becomes 1234 cp,
        // which splits into 12 gp, 3 sp and 4 cp.
        var copper = round(priceGP * 100).toInt()
        var silver = 0
        var gold = 0
        if (copper >= 100) {
            gold = floor(copper / 100.0).toInt()
            copper -= gold * 100
        }
        if (copper >= 10) {
            silver = floor(copper / 10.0).toInt()
            copper -= silver * 10
        }
        // The string is built from copper upward, with each larger coin prefixed, so the output
        // reads gp, sp, cp. For example, "12 gp, 3 sp, 4 cp". Zero coins are omitted, and a total
        // of zero gives "0 gp".
        var fullString = ""
        if (copper > 0) {
            fullString = "$copper cp$fullString"
        }
        if (silver > 0) {
            if (fullString.isNotEmpty()) {
                fullString = ", $fullString"
            }
            fullString = "$silver sp$fullString"
        }
        if (gold > 0) {
            if (fullString.isNotEmpty()) {
                fullString = ", $fullString"
            }
            fullString = "$gold gp$fullString"
        }

        return if (fullString.isNotEmpty()) {
            fullString
        } else "0 gp"
    }

    fun getBulkValue(bulkString: String, quantity: Int): Double {
        var valueToReturn = 0.toDouble()
        // Empty and "-" count as no bulk, "L" (any case) is 0.1 per item, and numbers are
        // multiplied by quantity. The result is rounded to one decimal, so "L" with quantity 3
        // gives 0.3. Unparseable text prints a stack trace and returns 0.
        if (bulkString.isEmpty()) {
            return valueToReturn
        } else if (bulkString.lowercase(Locale.ROOT) == "l") {
            valueToReturn = halfRoundHack(quantity * .1)
        } else if (bulkString.lowercase(Locale.ROOT) != "-") {
            var multiplier: Double
            try {
                multiplier = bulkString.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return valueToReturn
            }
            valueToReturn = halfRoundHack(quantity * multiplier)
        }
        return valueToReturn
    }

    fun getBulkValueWithSizeAdjust(bulkString: String, quantity: Int, size: String): Double {
        var valueToReturn = 0.toDouble()
        // Unlike getBulkValue, empty or "-" bulk counts as 0.1 per item for Tiny items, and the
        // result is not rounded.
        if (bulkString.isEmpty()) {
            return getNegglibleBulk(size, quantity)
        } else if (bulkString.lowercase(Locale.ROOT) == "l") {
            valueToReturn = quantity * .1
        } else if (bulkString.lowercase(Locale.ROOT) == "-") {
            return getNegglibleBulk(size, quantity)
        } else {
            var multiplier: Double
            try {
                multiplier = bulkString.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return valueToReturn
            }
            valueToReturn = quantity * multiplier
        }
        return valueToReturn
    }

    // Rounds to one decimal place
    private fun halfRoundHack(num: Double): Double {
        // kotlin.math.round breaks ties toward the even neighbour, so 0.25 becomes 2.5, then 2,
        // then 0.2.
        return round(num * 10) / 10
    }

    private fun getNegglibleBulk(size: String, quantity: Int): Double {
        // Only the exact string "Tiny" gets light bulk; every other size returns 0.
        return if (size == "Tiny") {
            quantity * .1
        } else {
            0.0
        }
    }

    fun getAbilityMod(abilityScore: Int): Int {
        // The floor makes odd scores below 10 round down. For example, 9 gives -1 and 11 gives 0.
        return floor((abilityScore - 10) / 2.toDouble()).toInt()
    }

    fun getOrderedSpellLevel(spellInformation: SpellInformation): Int {
        // Cantrips sort as level 0 whatever level is stored on them.
        return if (spellInformation.type == "Cantrip") {
            0
        } else {
            spellInformation.level
        }
    }

    fun getOrdinal(i: Int): String {
        val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
        // The teens take "th", so 12 gives "12th" but 22 gives "22nd" and 113 gives "113th".
        // Expects non-negative i, because i % 10 indexes the suffix array.
        return when (i % 100) {
            11, 12, 13 -> i.toString() + "th"
            else -> i.toString() + suffixes[i % 10]
        }
    }

    fun getArrayListFromIntArray(array: IntArray): ArrayList<Int> {
        val list = ArrayList<Int>()
        for (i in array) {
            list.add(i)
        }
        return list
    }

    @JvmStatic
    fun getSignedValue(value: Int): String {
        // Zero counts as non-negative, so it is shown as "+0".
        return if (value > -1) "+$value" else "$value"
    }

    @JvmStatic
    @Suppress("unused")
    fun getSizeString(size: Int): String {
        // Unknown size codes fall back to "Medium", the same text as code 2.
        return when (size) {
            -1 -> {
                "Diminutive"
            }
            -2 -> {
                "Fine"
            }
            0 -> {
                "Tiny"
            }
            1 -> {
                "Small"
            }
            2 -> {
                "Medium"
            }
            3 -> {
                "Large"
            }
            4 -> {
                "Huge"
            }
            5 -> {
                "Gargantuan"
            }
            6 -> {
                "Colossal"
            }
            else -> {
                "Medium"
            }
        }
    }

    fun getIncreasedProficiency(proficiencyLevel: Int): Int {
        // Proficiency steps in twos: 0 untrained, 2 trained, 4 expert, 6 master, 8 legendary.
        // Values of 8 or off this scale are returned unchanged.
        return when (proficiencyLevel) {
            0 -> 2
            2 -> 4
            4 -> 6
            6 -> 8
            else -> proficiencyLevel
        }
    }

    fun getLevelOrMin(level: Int, min: Int): Int {
        // Returns the larger of the two values.
        return if (level <= min) {
            min
        } else level
    }

    fun getParsableStringFromActionSymbol(action: Int): String {
        // Code 4 means one to three actions. Codes outside -1 to 4 give an empty string.
        return when (action) {
            -1 -> "[free-action]"
            0 -> "[reaction]"
            1 -> "[one-action]"
            2 -> "[two-actions]"
            3 -> "[three-actions]"
            4 -> "[one-three-actions]"
            else -> ""
        }
    }

    fun getShortStringFromActionSymbol(action: Int): String {
        // There is no short form for code 4, so it gives an empty string like unknown codes.
        return when (action) {
            -1 -> "F"
            0 -> "R"
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> ""
        }
    }

    fun getStringFromActionSymbol(action: Int): String {
        return when (action) {
            -1 -> "free action"
            0 -> "reaction"
            1 -> "1 action"
            2 -> "2 actions"
            3 -> "3 actions"
            4 -> "1 to 3 actions"
            else -> ""
        }
    }

    fun getTrainingNameFromLevel(trainingLevel: Int): String {
        // Uses the same 2/4/6/8 scale as getIncreasedProficiency. Any other value, including 0,
        // reads as Untrained.
        return when (trainingLevel) {
            2 -> "Trained"
            4 -> "Expert"
            6 -> "Master"
            8 -> "Legendary"
            else -> "Untrained"
        }
    }
}
