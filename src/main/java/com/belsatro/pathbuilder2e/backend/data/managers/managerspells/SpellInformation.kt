/*
 * Holds one spell's data as a serializable record and renders it as HTML-ish text for display. The
 * casting-text properties combine traits, an action symbol, the cast text and the description. The
 * heightening methods fill the placeholders {v1} to {v4} in the heightened description, range,
 * target, area and duration from the encoded formulas in var1 to var4, using getVarParsed.
 * getHeightenedTags wraps changed values in a green tooltip span when asked to.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

import com.belsatro.pathbuilder2e.backend.BackendUtils
import kotlinx.serialization.Serializable

@Serializable
class SpellInformation {
    @JvmField
    var uniqueID: String = ""
    @JvmField
    var name: String = ""
    @JvmField
    var type: String = ""
    @JvmField
    var level: Int = 1
    @JvmField
    var traits: String = ""
    @JvmField
    var arrayTraditions: Array<Int>? = null
    /**
     * Any value of -2 or lower means no action symbol is shown; both casting-text properties test
     * actions > -2.
     */
    @JvmField
    var actions: Int = -2
    @JvmField
    var cast: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var descriptionHeightened: String = ""
    @JvmField
    var shortDes: String = "No description"
    @JvmField
    var src: String = "CRB"
    @JvmField
    var url: String = ""
    @JvmField
    var focusCantrip: Boolean = false
    @JvmField
    var databaseID: Int = -1
    @JvmField
    var timestamp: String? = null
    /**
     * var1 to var4 each hold an encoded formula that getVarParsed turns into the text for the
     * matching {v1} to {v4} placeholder.
     */
    @JvmField
    var var1: String? = null
    @JvmField
    var var2: String? = null
    @JvmField
    var var3: String? = null
    @JvmField
    var var4: String? = null
    @JvmField
    var target: String? = null
    @JvmField
    var duration: String? = null
    @JvmField
    var range: String? = null
    @JvmField
    var save: String? = null
    @JvmField
    var area: String? = null

    val textOnlyDescription: String
        get() {
            // The traits line comes first, then the casting line, then the description, with <br>
            // between the lines.
            var description = "<b>Traits</b> $traits"
            description += "<br><b>Casting</b> "
            if (actions > -2) {
                description += BackendUtils.getStringFromActionSymbol(actions) + " "
            }
            description += cast
            description += "<br>"
            description += this.description
            return description
        }

    val textOnlyDescriptionNoTraits: String
        get() {
            var description = ""
            // The casting line is built the same way as in textOnlyDescription, but without the
            // traits line in front of it.
            description = if (actions > -2) {
                "<b>Casting</b> " + BackendUtils.getStringFromActionSymbol(actions) + " "
            } else {
                "<b>Casting</b> "
            }
            description += cast
            description += "<br>"
            description += this.description
            return description
        }

    /**
     * Returns "" for null input. A string containing "INC ", "INC2 " or "INC3 " is read as
     * base+step. The step is added once per level above level, or once per two or three levels,
     * rounded down and never negative. Example: "INC 2+1" with level 1 cast at 3 gives 2+2*1 =
     * "4", wrapped as heightened from "2". Any other string is a "~"-separated list of
     * "minLevel#text" entries. A parse failure caught by the outer catch returns "", because
     * toIncrease is still empty at that point.
     */
    private fun getVarParsed(parsable: String?, spellLevel: Int, spellcastingMod: Int, styleize: Boolean): String {
        var toIncrease = ""
        var numberOfHeighten = 0
        var baseNumber = 0
        try {
            if (parsable == null) {
                return ""
            } else if (parsable.contains("INC ")) {
                //We'll get the blank of INC #+#, where the first number is our main one,
                // and the second one is the increased by one after it.
                val parsableMonkeying = parsable.replace("INC ", "")
                baseNumber = parsableMonkeying.split("+")[0].toInt()
                val addNumber = parsableMonkeying.split("+")[1].toInt()
                numberOfHeighten = spellLevel - level
                // Casting below the spell's own level would give a negative count, so the count is
                // clamped to zero and the base value is returned.
                if (numberOfHeighten < 0) {
                    numberOfHeighten = 0
                }
                numberOfHeighten *= addNumber
                numberOfHeighten += baseNumber
                toIncrease = numberOfHeighten.toString()
                // An unchanged value is returned without tags. This also happens whenever the step
                // is 0.
                if (numberOfHeighten == baseNumber) {
                    return toIncrease
                }
                toIncrease = getHeightenedTags(baseNumber.toString(), toIncrease, spellLevel, level, styleize)
                return toIncrease
            } else if (parsable.contains("INC2 ")) {
                //The first number is our base number, the level difference is divided by 2 first
                val parsableMonkeying = parsable.replace("INC2 ", "")
                baseNumber = parsableMonkeying.split("+")[0].toInt()
                val addNumber = parsableMonkeying.split("+")[1].toInt()
                //We do an inline x/2 before flooring it
                numberOfHeighten =
                    Math.floor((spellLevel - level) / 2.0).toInt()
                if (numberOfHeighten < 0) {
                    numberOfHeighten = 0
                }
                numberOfHeighten *= addNumber
                numberOfHeighten += baseNumber
                toIncrease = numberOfHeighten.toString()
                if (numberOfHeighten == baseNumber) {
                    return toIncrease
                }
                toIncrease = getHeightenedTags(baseNumber.toString(), toIncrease, spellLevel, level, styleize)
                return toIncrease
            } else if (parsable.contains("INC3 ")) {
                //The first number is our base number, the level difference is divided by 3 first
                val parsableMonkeying = parsable.replace("INC3 ", "")
                baseNumber = parsableMonkeying.split("+")[0].toInt()
                val addNumber = parsableMonkeying.split("+")[1].toInt()
                //We do an inline x/3 before flooring it
                numberOfHeighten =
                    Math.floor((spellLevel - level) / 3.0).toInt()
                if (numberOfHeighten < 0) {
                    numberOfHeighten = 0
                }
                numberOfHeighten *= addNumber
                numberOfHeighten += baseNumber
                toIncrease = numberOfHeighten.toString()
                if (numberOfHeighten == baseNumber) {
                    return toIncrease
                }
                toIncrease = getHeightenedTags(baseNumber.toString(), toIncrease, spellLevel, level, styleize)
                return toIncrease
            } else {
                // Example: "1#1d6~3#2d6~5#3d6" cast at 4 takes "2d6", because every entry whose
                // threshold is at or below spellLevel overwrites the result and the last one in
                // list order wins.
                val parsablePreSorted = parsable.split("~").toTypedArray()
                for (s in parsablePreSorted) {
                    try {
                        if (spellLevel >= s.split("#")[0].toInt()) {
                            toIncrease = s.split("#")[1]
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // +MOD is replaced with the text BackendUtils gives for the spellcasting modifier,
                // after the entry has been chosen.
                toIncrease = toIncrease.replace("+MOD", BackendUtils.getSignedValue(spellcastingMod))
                val baseText = try {
                    // The first entry's text is the unheightened value used for the comparison and
                    // the tooltip. It falls back to "1" if that entry has no "#".
                    parsablePreSorted[0].split("#")[1]
                } catch (e: Exception) {
                    e.printStackTrace()
                    "1"
                }
                if (toIncrease == baseText) {
                    return toIncrease
                }
                // If no entry matched, toIncrease is "" and getHeightenedTags returns it as is, so
                // the placeholder is replaced with nothing.
                return getHeightenedTags(baseText, toIncrease, spellLevel, level, styleize)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return toIncrease
    }

    /**
     * Placeholders are filled in chain order: {v2} is handled only when var1 is non-null, {v3}
     * only when var2 is also non-null, and so on. When var1 is null, descriptionHeightened is
     * returned untouched, without the auto-heightened note. The values are styled, so changed
     * values get the tooltip span.
     */
    fun getHeightenedDescription(spellLevel: Int, spellcastingMod: Int): String {
        var baseDescription = descriptionHeightened
        var replaceScritch = ""
        var originalList: String? = null
        if (var1 != null) {
            originalList = var1
            replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, true)
            baseDescription = baseDescription.replace("{v1}", replaceScritch)
            if (var2 != null) {
                originalList = var2
                replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, true)
                baseDescription = baseDescription.replace("{v2}", replaceScritch)
                if (var3 != null) {
                    originalList = var3
                    replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, true)
                    baseDescription = baseDescription.replace("{v3}", replaceScritch)
                    if (var4 != null) {
                        originalList = var4
                        replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, true)
                        baseDescription = baseDescription.replace("{v4}", replaceScritch)
                    }
                }
            }
            // Example: level 2 cast at 5 appends "Auto-heightened from 2 (+3)".
            if (spellLevel > level) {
                baseDescription += "<br><b>Auto-heightened from " + level + " (+" + (spellLevel - level) + ")</b>"
            }
        }
        return baseDescription
    }

    fun getHeightenedRange(spellLevel: Int, spellcastingMod: Int): String? {
        return getAbstrastHeightened(range, spellLevel, spellcastingMod)
    }

    fun getHeightenedTarget(spellLevel: Int, spellcastingMod: Int): String? {
        return getAbstrastHeightened(target, spellLevel, spellcastingMod)
    }

    fun getHeightenedArea(spellLevel: Int, spellcastingMod: Int): String? {
        return getAbstrastHeightened(area, spellLevel, spellcastingMod)
    }

    fun getHeightenedDuration(spellLevel: Int, spellcastingMod: Int): String? {
        return getAbstrastHeightened(duration, spellLevel, spellcastingMod)
    }

    /**
     * Returns null for a null or empty field, and returns the field as is when it has no "{".
     * Otherwise only the first placeholder found, checked in the order {v1} to {v4}, is replaced.
     * The value is never styled, so plain text is returned even when it differs from the base.
     */
    private fun getAbstrastHeightened(string: String?, spellLevel: Int, spellcastingMod: Int): String? {
        val baseDuration = string ?: return null
        if (baseDuration.isEmpty()) {
            return null
        }
        if (!baseDuration.contains("{")) {
            return baseDuration
        }
        var replaceScritch = ""
        var originalList: String? = null
        if (baseDuration.contains("{v1}")) {
            originalList = var1
            replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, false)
            return baseDuration.replace("{v1}", replaceScritch)
        }
        if (baseDuration.contains("{v2}")) {
            originalList = var2
            replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, false)
            return baseDuration.replace("{v2}", replaceScritch)
        }
        if (baseDuration.contains("{v3}")) {
            originalList = var3
            replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, false)
            return baseDuration.replace("{v3}", replaceScritch)
        }
        if (baseDuration.contains("{v4}")) {
            originalList = var4
            replaceScritch = getVarParsed(originalList, spellLevel, spellcastingMod, false)
            return baseDuration.replace("{v4}", replaceScritch)
        }
        // The text contains "{" but none of the four placeholders, so it is returned unchanged.
        return baseDuration
    }

    companion object {
        /**
         * Casting and spell-type keywords, followed by the column names used for the spell
         * database.
         */
        const val CASTING_ACTION = "action"
        const val CASTING_REACTION = "reaction"
        const val CASTING_FREE = "free"
        const val CASTING_YES = "yes"
        const val SPELL_TYPE_FOCUS = "Focus"
        const val SPELL_TYPE_SPELL = "Spell"
        const val SPELL_TYPE_CANTRIP = "Cantrip"

        //Database
        const val COLUMN_NAME = "name"
        const val COLUMN_TYPE = "type"
        const val COLUMN_LEVEL = "level"
        const val COLUMN_TRADITIONS = "traditions"
        const val COLUMN_ACTIONS = "actions"
        const val COLUMN_CAST = "cast"
        const val COLUMN_TRAITS = "traits"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_SHORTDES = "shortDes"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"

        //PUBLIC STATIC FUNCTIONS
        fun getHeightenedTags(
            original: String,
            strung: String,
            spellLevel: Int,
            originalLevel: Int,
            styleize: Boolean
        ): String {
            var toGive = strung
            // Empty text is returned unwrapped, so an empty result never gets an empty tooltip
            // span.
            if (strung.isEmpty()) {
                return toGive
            }
            // The text is wrapped only when the spell is cast at a level other than its own and
            // styling is requested. Otherwise it comes back exactly as given.
            if (spellLevel != originalLevel && styleize) {
                // The tooltip shows the base value, with any +MOD spelled out as words instead of
                // a number.
                toGive = ("<span class='green-text tooltip'>" + strung + "<span class='tooltiptext'>Heightened from "
                        + original.replace("+MOD", "your spellcasting ability modifier") + "</span></span>")
            }
            return toGive
        }
    }
}
