/*
 * Stores one campaign's settings as mutable fields that kotlinx.serialization can encode and
 * decode, and turns them into an HTML summary for display. getOptionsText always starts with the
 * excluded-rulebook count. It then adds one <br>-separated line for each of the twelve flags whose
 * value differs from its default, so a campaign left at defaults shows only the count.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managercopyright

import kotlinx.serialization.Serializable

@Serializable
class CampaignInformation {
    @JvmField var campaignID: String = ""
    @JvmField var campaignName: String = ""
    @JvmField var campaignDescription: String = ""
    @JvmField var listExcluded: ArrayList<String> = ArrayList()
    @JvmField var dateCreated: Double = 0.0
    @JvmField var databaseID: Int = -1
    @JvmField var allowHalves: Boolean = false
    @JvmField var allowCursed: Boolean = true
    @JvmField var allowBattlezoo: Boolean = false
    @JvmField var allowDual: Boolean = false
    @JvmField var allowFree: Boolean = false
    @JvmField var removeFreeFeat: Boolean = false
    @JvmField var removeFreeAbility: Boolean = false
    @JvmField var allowABP: Boolean = false
    @JvmField var addLevel: Boolean = true
    @JvmField var allowStamina: Boolean = false
    @JvmField var allowAncestryParagon: Boolean = false
    @JvmField var allowGradAbility: Boolean = false

    fun getOptionsText(): String {
        // The count line is always written, even with an empty list ("0 excluded rulebook(s)"),
        // and it opens the <i> tag that wraps the whole summary.
        var text = "<i>${listExcluded.size} excluded rulebook(s)"
        if (allowHalves) {
            text += "<br>Half-Orc and Half-Elf allowed for all ancestries"
        }
        // This check and the addLevel check are inverted because those two flags default to true,
        // so only the false value is reported.
        if (!allowCursed) {
            text += "<br>Cursed items hidden (Global setting)"
        }
        if (allowBattlezoo) {
            text += "<br>Battlezoo content enabled"
        }
        if (allowDual) {
            text += "<br>Dual Classing enabled"
        }
        if (allowFree) {
            text += "<br>Free Archetype enabled"
        }
        if (removeFreeFeat) {
            text += "<br>Feat restrictions removed from free archetypes"
        }
        if (removeFreeAbility) {
            text += "<br>Ability restrictions removed from free archetypes"
        }
        if (allowABP) {
            text += "<br>Automatic Bonus Progression enabled"
        }
        if (!addLevel) {
            text += "<br>Level is not added to proficiency"
        }
        if (allowStamina) {
            text += "<br>Stamina rules enabled"
        }
        if (allowAncestryParagon) {
            text += "<br>Ancestry Paragon enabled"
        }
        if (allowGradAbility) {
            text += "<br>Gradual Ability Boost enabled"
        }
        // The closing tag ends the italics opened on the count line, whichever flag lines were
        // added.
        text += "</i>"
        return text
    }
}
