/*
 * Builds the HTML stat block from an ActiveDetails by joining sections from ParseHeader,
 * ParseDefense and ParseOffense in a fixed order, separated by breaker strings. It also holds
 * shared helpers: action icon tags, paragraph stripping, and a filter that hides common or all
 * actions.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.export.statblock.statblockparts.ParseDefense
import com.belsatro.pathbuilder2e.export.statblock.statblockparts.ParseHeader
import com.belsatro.pathbuilder2e.export.statblock.statblockparts.ParseOffense

object StatBlockParser {
    /**
     * Names are matched exactly and case-sensitively by displayAction when common actions are
     * hidden.
     */
    val COMMON_ACTIONS = arrayOf("Attack of Opportunity", "Shield Block", "Reactive Strike")

    /**
     * These are mutable, process-wide vars. Changing one affects every later stat block. The
     * defense breaker is used twice, around the traits section.
     */
    var BREAKER_DEFENSE: String = "<hr>"
    var BREAKER_OFFENSE: String = "<hr>"
    var BREAKER_NOTES: String = "<hr>"

    fun getHTMLStatBlock(
        activeDetails: ActiveDetails,
        hideCommon: Boolean,
        hideAll: Boolean,
        blackImages: Boolean
    ): String {
        // The order of these appends is the order of the output. The hide and image flags reach
        // only the reactions and actions sections.
        var stringStatBlock = ""
        stringStatBlock += ParseHeader.getTitle(activeDetails)
        stringStatBlock += BREAKER_DEFENSE
        stringStatBlock += ParseHeader.getTraits(activeDetails)
        stringStatBlock += ParseHeader.getPerceptionSenses(activeDetails)
        stringStatBlock += ParseHeader.getLanguages(activeDetails)
        stringStatBlock += ParseHeader.getSkills(activeDetails)
        stringStatBlock += ParseHeader.getAbilities(activeDetails)
        stringStatBlock += ParseHeader.getItems(activeDetails)
        stringStatBlock += BREAKER_DEFENSE
        stringStatBlock += ParseDefense.getACSaves(activeDetails)
        stringStatBlock += ParseDefense.getHPS(activeDetails)
        stringStatBlock += ParseDefense.getReactions(activeDetails, hideCommon, hideAll, blackImages)
        stringStatBlock += BREAKER_OFFENSE
        stringStatBlock += ParseOffense.getSpeed(activeDetails)
        stringStatBlock += ParseOffense.getMelee(activeDetails)
        stringStatBlock += ParseOffense.getRanged(activeDetails)
        stringStatBlock += ParseOffense.getActions(activeDetails, hideCommon, hideAll, blackImages)
        stringStatBlock += ParseOffense.getSneakAttack(activeDetails)
        stringStatBlock += ParseOffense.getSpellsKnown(activeDetails)
        stringStatBlock += ParseOffense.getSpellsPrepared(activeDetails)
        stringStatBlock += ParseOffense.getSpellInnate(activeDetails)
        stringStatBlock += ParseOffense.getSpellsFocus(activeDetails)
        stringStatBlock += ParseOffense.getFormulaBook(activeDetails)
        stringStatBlock += ParseOffense.getOtherFeats(activeDetails)
        stringStatBlock += ParseOffense.getOtherSpecials(activeDetails)
        // The notes section appears only when notes are non-null and non-empty. It is preceded by
        // a line break and the notes breaker, and the notes text is inserted as is.
        if (activeDetails.notes != null && activeDetails.notes!!.isNotEmpty()) {
            stringStatBlock += "<br>"
            stringStatBlock += BREAKER_NOTES
            stringStatBlock += "<p>Notes: ${activeDetails.notes}</p>"
        }
        return stringStatBlock
    }

    /**
     * Action codes map to icon tags: 0 reaction, 1 to 3 single, double and triple, 4 range, 5
     * one-two, and -1 free. Any other code, such as -2, yields an empty string. blackImages
     * selects the _black variant. The doubled backslash in the source is a single backslash in the
     * path.
     */
    fun getActionImageHTML(action: Int, blackImages: Boolean): String {
        if (blackImages) return when (action) {
            0 -> (getImgCSS()
                    + "src=\"img\\action_reaction_black.png\">")

            1 -> (getImgCSS()
                    + "src=\"img\\action_single_black.png\">")

            2 -> (getImgCSS()
                    + "src=\"img\\action_double_black.png\">")

            3 -> (getImgCSS()
                    + "src=\"img\\action_triple_black.png\">")

            5 -> (getImgCSS()
                    + "src=\"img\\action_one_two_black.png\">")

            4 -> (getImgCSS()
                    + "src=\"img\\action_range_black.png\">")

            -1 -> (getImgCSS()
                    + "src=\"img\\action_free_black.png\">")

            else -> ""
        }
        return when (action) {
            0 -> (getImgCSS()
                    + "src=\"img\\action_reaction.png\">")

            1 -> (getImgCSS()
                    + "src=\"img\\action_single.png\">")

            2 -> (getImgCSS()
                    + "src=\"img\\action_double.png\">")

            3 -> (getImgCSS()
                    + "src=\"img\\action_triple.png\">")

            5 -> (getImgCSS()
                    + "src=\"img\\action_one_two.png\">")

            4 -> (getImgCSS()
                    + "src=\"img\\action_range.png\">")

            -1 -> (getImgCSS()
                    + "src=\"img\\action_free.png\">")

            else -> ""
        }
    }

    /**
     * Returns only the opening of an img tag. Callers must append the src attribute and the
     * closing bracket.
     */
    private fun getImgCSS(): String {
        return "<img class='action-icon' "
    }

    /**
     * Paragraph and break tags become spaces, list wrappers and item openers are removed, and each
     * closing item becomes "; ". For example, "<ul><li>A</li><li>B</li></ul>" becomes "A; B; ".
     * Only these exact lowercase tags without attributes are matched.
     */
    fun getParagraphStrippedHTML(description: String): String {
        return description
            .replace("<br>", " ")
            .replace("<p>", " ")
            .replace("</p>", " ")
            .replace("<ul>", "")
            .replace("</ul>", "")
            .replace("<li>", "")
            .replace("</li>", "; ")
    }

    /**
     * hideAll hides everything and takes priority. With only hideCommon set, "Shield Block"
     * returns false while "Strike" returns true.
     */
    fun displayAction(actionName: String, hideCommon: Boolean, hideAll: Boolean): Boolean {
        if (hideAll) return false
        if (hideCommon) for (action in COMMON_ACTIONS) {
            if (actionName == action) return false
        }
        return true
    }
}
