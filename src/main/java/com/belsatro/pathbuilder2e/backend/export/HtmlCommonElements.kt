/*
 * Builds the HTML fragments that the export pages share: a generic div wrapper, spell level
 * headings, action icons, trait badges and a full action card. Each builder returns a string, and
 * the builders are combined by concatenation, with getContainingDiv as the base that the others
 * nest inside. getActionLayoutNoSpacers assembles a card by calling getActionSymbol and getTraits
 * in a fixed order. getActionLayout builds the same card with the trailing spacers always on.
 */
package com.belsatro.pathbuilder2e.backend.export

object HtmlCommonElements {
    /**
     * These are the class names that getTraits emits, and each badge gets CSS_TRAIT plus exactly
     * one rarity class.
     */
    const val CSS_TRAIT = "trait"
    const val CSS_TRAIT_COMMON = "trait-common"
    const val CSS_TRAIT_UNCOMMON = "trait-uncommon"
    const val CSS_TRAIT_THIRD = "trait-third"
    const val CSS_TRAIT_RARE = "trait-rare"
    const val CSS_TRAIT_UNIQUE = "trait-unique"

    /**
     * The classes go into the class attribute and the contents into the body exactly as given, so
     * callers can pass already built HTML as contents.
     */
    fun getContainingDiv(contents: String, classes: String): String =
        "<div class='%s'>%s</div>".format(classes, contents)

    fun getSpellLevelTitle(title: String): String =
        "<h3 class='spell-level-title'>%s</h3>".format(title)

    /**
     * Codes -1 through 4 map to one icon file each, and the img is wrapped in an action-holder
     * div.
     */
    fun getActionSymbol(action: Int): String {
        var url = ""
        // -2 means no action icon, only the empty holder
        if (action == -2) {
            return getContainingDiv("", "action-holder")
        }
        when (action) {
            -1 -> url = "img/action_free_black.png?v=dm-1"
            0 -> url = "img/action_reaction_black.png?v=dm-1"
            1 -> url = "img/action_single_black.png?v=dm-1"
            2 -> url = "img/action_double_black.png?v=dm-1"
            3 -> url = "img/action_triple_black.png?v=dm-1"
            4 -> url = "img/action_range_black.png?v=dm-1"
        }
        return getContainingDiv("<img src='%s' class='action-icon'/>".format(url), "action-holder")
    }

    /**
     * The input is split on the exact separator ", ", so "Rare,Magical" stays one badge.
     * Duplicates keep only their first occurrence: "Rare, Magical, Rare" yields two divs, Rare
     * with classes trait trait-rare and Magical with trait trait-common. Null or empty input
     * yields an empty string.
     */
    fun getTraits(traits: String?): String {
        if (traits.isNullOrEmpty()) {
            return ""
        }
        var traitsHtml = ""
        val traitsAdded = ArrayList<String>()
        try {
            val arrayTraits = traits.split(", ").toTypedArray()
            for (trait in arrayTraits) {
                if (traitsAdded.contains(trait)) {
                    continue
                }
                traitsAdded.add(trait)
                var classes = CSS_TRAIT
                // Only these four names get their own rarity class; any other name falls back to
                // trait-common.
                when (trait) {
                    "Uncommon" -> classes += " $CSS_TRAIT_UNCOMMON"
                    "Rare" -> classes += " $CSS_TRAIT_RARE"
                    "Unique" -> classes += " $CSS_TRAIT_UNIQUE"
                    "3rd Party" -> classes += " $CSS_TRAIT_THIRD"
                    else -> classes += " $CSS_TRAIT_COMMON"
                }
                traitsHtml += getContainingDiv(trait, classes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return traitsHtml
    }

    fun getActionLayout(
        name: String,
        action: Int,
        traits: String?,
        description: String,
        copyright: String,
        itemType: String,
        itemLevel: Int
    ): String =
        getActionLayoutNoSpacers(name, action, traits, description, copyright, itemType, itemLevel, true)

    fun getActionLayoutNoSpacers(
        name: String,
        action: Int,
        traits: String?,
        description: String,
        copyright: String,
        itemType: String,
        itemLevel: Int,
        addSpacers: Boolean
    ): String {
        var layout = ""
        var titleStretcher = getContainingDiv("$name ${getActionSymbol(action)}", "listview-title")
        titleStretcher = getContainingDiv(titleStretcher, "stretcher")
        // Only an itemLevel of -1 or lower hides the level label, so level 0 still shows, for
        // example as "Ritual 0".
        if (itemLevel > -1) {
            titleStretcher += getContainingDiv("$itemType $itemLevel", "listview-item-level")
        }
        layout += getContainingDiv(titleStretcher, "stretcher-bearer")
        layout += "<hr>"
        layout += getTraits(traits)
        layout += getContainingDiv(description, "")
        layout += getContainingDiv(copyright, "copyright")
        if (addSpacers) {
            layout += "<br><br><br>"
        }
        return layout
    }
}
