/*
 * Builds HTML for a list of encounter actions by appending one action layout per entry, in list
 * order; an empty list yields an empty string.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction

object HtmlActions {
    fun getHtml(listActions: ArrayList<EncounterAction>) : String {
        var html = ""

        for (encounterAction in listActions) {
            html += HtmlCommonElements.getActionLayout(
                encounterAction.name,
                encounterAction.action,
                encounterAction.traits,
                encounterAction.description,
                "",
                "",
                -1
            )
        }

        return html
    }
}
