package com.belsatro.pathbuilder2e.export.charactersheet.components

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.export.SpellSheetEntries

/**
 * Writes the spell page of the legacy character sheet into the field map: spell DC and attack
 * with their parts and training box, the tradition and caster kind boxes, slots per rank, the
 * cantrip rank, up to 32 spells, 7 cantrips, 2 innate spells and 4 focus spells (name,
 * actions, short description, V/S/M boxes) and the maximum focus points.
 * "SetFieldChecked" ticks a box.
 */
class BackendExportSpells {

    fun stampSpells(dataControl: DataControl, characterBuild: CharacterBuild, abilityScoreReport: ReportAbilityScores,
                    characterLevel: Int, pdfObject: HashMap<String, String>) {
        val entries = SpellSheetEntries(dataControl, characterBuild, abilityScoreReport, characterLevel)
        if (entries.mainCaster != null) {
            pdfObject["SpellDC"] = entries.spellDC.toString()
            pdfObject["SpellDC_KeyMod"] = entries.abilityMod.toString()
            pdfObject["SpellDC_ProfMod"] = entries.proficiencyBonus.toString()
            pdfObject["SpellAttack"] = "+" + entries.spellAttack
            pdfObject["SpellAtk_KeyMod"] = entries.abilityMod.toString()
            pdfObject["SpellAtk_ProfMod"] = entries.proficiencyBonus.toString()
            if (entries.trainingRank > 0) {
                pdfObject["SpellDC" + getTrainingField(entries.trainingRank)] = CHECKED
                pdfObject["SpellAtk" + getTrainingField(entries.trainingRank)] = CHECKED
            }
            pdfObject[Proficiency.ARRAY_SPELL_PROFICIENCIES[entries.tradition]] = CHECKED
            pdfObject[if (entries.prepared) "Prepared" else "Spontaneous"] = CHECKED
            for ((rank, slots) in entries.slotsPerRank) pdfObject["Lvl${rank}_Slots"] = slots.toString()
            pdfObject["CantripLevel"] = entries.cantripRank.toString()
            stampList(pdfObject, entries.spells, "Spell", 32, "_Description")
            stampList(pdfObject, entries.cantrips, "Cantrip", 7, "_Description")
        }
        stampList(pdfObject, entries.innate, "Innate", 2, "_Description")
        pdfObject["FocusPoints_Max"] = entries.maxFocusPoints.toString()
        stampList(pdfObject, entries.focus, "Focus", 4, null)
    }

    private fun stampList(pdfObject: HashMap<String, String>, list: List<SpellSheetEntries.Entry>, prefix: String, rows: Int,
                          descriptionSuffix: String?) {
        for ((index, entry) in list.take(rows).withIndex()) {
            val row = prefix + (index + 1)
            pdfObject[row + "_Name"] = entry.displayName
            if (entry.spellInformation == null) continue
            // The first innate row of the sheet spells its description field "_Desciption".
            if (descriptionSuffix != null) {
                pdfObject[row + if (row == "Innate1") "_Desciption" else descriptionSuffix] = entry.description
            }
            if (entry.actions.isNotEmpty()) pdfObject[row + "_Actions"] = entry.actions
            if (entry.hasComponent("verbal")) pdfObject[row + "_V"] = CHECKED
            if (entry.hasComponent("somatic")) pdfObject[row + "_S"] = CHECKED
            if (entry.hasComponent("material")) pdfObject[row + "_M"] = CHECKED
        }
    }

    private fun getTrainingField(trainingRank: Int): String {
        return when (trainingRank) {
            4 -> "_E"
            6 -> "_M"
            8 -> "_L"
            else -> "_T"
        }
    }

    companion object {
        private const val CHECKED = "SetFieldChecked"
    }
}
