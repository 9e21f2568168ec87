package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.reports.ReportActions

/**
 * Writes the actions and reactions the character gains from feats and specials into the
 * remastered sheet: reactions go to up to 4 "REACTION n …" rows, every other timed action to up to
 * 8 "ACTION n …" rows, each with NAME, ACTIONS (1, 2, 3, F or R), TRAITS and DESCRIPTION.
 */
class BackendExportActionsRemastered {

    fun stampActions(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, pdfObject: HashMap<String, String>) {
        val list = ReportActions.getListKeyActionsFeatSpecialsOnly(dataControl, characterBuild)
            .filter { it.action > -2 }
            .distinctBy { it.name }
            .sortedBy { it.name }
        val reactions = list.filter { it.action == 0 }
        val actions = list.filter { it.action != 0 }
        for ((index, action) in actions.take(8).withIndex()) stampRow(pdfObject, "ACTION " + (index + 1), action)
        for ((index, action) in reactions.take(4).withIndex()) stampRow(pdfObject, "REACTION " + (index + 1), action)
    }

    private fun stampRow(pdfObject: HashMap<String, String>, row: String,
                         action: com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction) {
        pdfObject["$row NAME"] = action.name
        pdfObject["$row ACTIONS"] = BackendUtils.getShortStringFromActionSymbol(action.action)
        pdfObject["$row TRAITS"] = action.traits
        pdfObject["$row DESCRIPTION"] = action.description
    }
}
