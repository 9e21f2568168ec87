package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.export.SpellSheetEntries
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.PDFDataRemastered

/**
 * Writes the spell page of the remastered sheet: "SPELL DC" / "SPELL ATTACK" with their
 * "… KEY" / "… PROFICIENCY" / "… ITEM" parts and training boxes, the tradition box ("ARCANE" …),
 * "PREPARED" or "SPONTANEOUS", "RANK n SLOTS", "CANTRIP RANK", up to 24 "SPELL n …" rows,
 * 8 "CANTRIP n …", 4 "INNATE n …" and 4 "FOCUS n …" rows (NAME, ACTIONS, DESCRIPTION and the
 * V/S/M boxes) and "FOCUS POINTS". "SetFieldChecked" ticks a box.
 */
class BackendExportSpellsRemastered {

    fun stampSpells(dataControl: DataControl, characterBuild: CharacterBuild, abilityScoreReport: ReportAbilityScores,
                    characterLevel: Int, pdfObject: HashMap<String, String>) {
        val entries = SpellSheetEntries(dataControl, characterBuild, abilityScoreReport, characterLevel)
        if (entries.mainCaster != null) {
            for (field in arrayOf("SPELL DC", "SPELL ATTACK")) {
                pdfObject["$field KEY"] = entries.abilityMod.toString()
                pdfObject["$field PROFICIENCY"] = entries.proficiencyBonus.toString()
                pdfObject["$field ITEM"] = entries.itemBonus.toString()
                PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, entries.trainingRank, field)
            }
            pdfObject["SPELL DC"] = entries.spellDC.toString()
            pdfObject["SPELL ATTACK"] = "+" + entries.spellAttack
            pdfObject[arrayOf("ARCANE", "DIVINE", "OCCULT", "PRIMAL")[entries.tradition]] = CHECKED
            pdfObject[if (entries.prepared) "PREPARED" else "SPONTANEOUS"] = CHECKED
            for ((rank, slots) in entries.slotsPerRank) pdfObject["RANK $rank SLOTS"] = slots.toString()
            pdfObject["CANTRIP RANK"] = entries.cantripRank.toString()
            stampList(pdfObject, entries.spells, "SPELL", 24)
            stampList(pdfObject, entries.cantrips, "CANTRIP", 8)
        }
        stampList(pdfObject, entries.innate, "INNATE", 4)
        pdfObject["FOCUS POINTS"] = entries.maxFocusPoints.toString()
        stampList(pdfObject, entries.focus, "FOCUS", 4)
    }

    private fun stampList(pdfObject: HashMap<String, String>, list: List<SpellSheetEntries.Entry>, prefix: String, rows: Int) {
        for ((index, entry) in list.take(rows).withIndex()) {
            val row = prefix + " " + (index + 1)
            pdfObject["$row NAME"] = entry.displayName
            if (entry.spellInformation == null) continue
            pdfObject["$row DESCRIPTION"] = entry.description
            if (entry.actions.isNotEmpty()) pdfObject["$row ACTIONS"] = entry.actions
            if (entry.hasComponent("verbal")) pdfObject["$row V"] = CHECKED
            if (entry.hasComponent("somatic")) pdfObject["$row S"] = CHECKED
            if (entry.hasComponent("material")) pdfObject["$row M"] = CHECKED
        }
    }

    companion object {
        private const val CHECKED = "SetFieldChecked"
    }
}
