/*
 * Builds the feats section of the HTML export. getHtml asks ReportFeats for the feats grouped by
 * heading and appends an h2 title, an h3 per group and one action layout per feat.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.reports.ReportFeats

/**
 * Printable list of the character's feats, one heading per feat group (sorted by name) with the
 * feats in their on-screen order.
 */
class HtmlFeats(private val dataControl: DataControl, private val characterBuild: CharacterBuild) {
    fun getHtml(): String {
        val hashMapFeats = ReportFeats.getHashMapFeatsByTypeTakenAndFree(dataControl, characterBuild)
        var html = "<h2>Feats</h2>"
        // Map keys come in no fixed order, so headings are sorted by name; the feats inside a
        // group keep the report's list order.
        for (featGroup in hashMapFeats.keys.sorted()) {
            html += "<h3>$featGroup</h3>"
            for (featForSorting in hashMapFeats[featGroup]!!) {
                val featInformation = featForSorting.featInformation
                html += HtmlCommonElements.getActionLayout(
                    featForSorting.featDisplayName,
                    featInformation.action,
                    featInformation.getTraits(),
                    featInformation.textDescription,
                    dataControl.managerCopyright.getCopyrightDetails(featInformation.src),
                    "Feat",
                    featInformation.level
                )
            }
        }
        return html
    }
}
