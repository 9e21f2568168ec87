package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * Writes the known rituals of the remastered sheet, sorted by name, into up to 4 rows
 * "RITUAL n NAME", "RITUAL n RANK" and "RITUAL n DESCRIPTION". Unknown rituals are skipped.
 */
class BackendExportRitualsRemastered {

    fun stampRituals(dataControl: DataControl, characterBuild: CharacterBuild, pdfObject: HashMap<String, String>) {
        val rituals = characterBuild.characterData.listRituals
            .mapNotNull { dataControl.managerSpells.hashMapRituals[it.spellName] }
            .sortedBy { it.name ?: "" }
        for ((index, ritual) in rituals.take(4).withIndex()) {
            val row = "RITUAL " + (index + 1)
            pdfObject["$row NAME"] = ritual.name ?: ""
            pdfObject["$row RANK"] = ritual.level.toString()
            pdfObject["$row DESCRIPTION"] = ritual.description ?: ""
        }
    }
}
