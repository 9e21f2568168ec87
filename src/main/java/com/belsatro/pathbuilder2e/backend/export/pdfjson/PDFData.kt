/*
 * Flattens a character build into one map from sheet field names to display text, then encodes
 * that map into a single string. The entry point reads basic info from the build and its managers.
 * It computes the buffed ability scores and their modifiers once. It then hands those values and
 * the shared map to skill, feat, equipment and spell stampers, which add their own fields. Each
 * section runs in its own try block, so a failure there prints a stack trace and the export goes
 * on with the fields already set.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjson

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder
import com.belsatro.pathbuilder2e.backend.export.pdfjson.sections.BackendExportSkills
import com.belsatro.pathbuilder2e.export.charactersheet.components.BackendExportEquipment
import com.belsatro.pathbuilder2e.export.charactersheet.components.BackendExportFeats
import com.belsatro.pathbuilder2e.export.charactersheet.components.BackendExportSpells

import kotlin.jvm.JvmStatic

class PDFData {

	companion object {

		@JvmStatic
		fun getPDFObjectAsString(dataControl: DataControl, characterBuild: CharacterBuild): String {
			val characterData = characterBuild.characterData

			val characterLevel = characterData.characterLevel

			// Shared output for every section: stampers below add to this map in place, and a key
			// written later replaces an earlier value.
			val pdfObject = HashMap<String, String>()
			// region BASIC INFO
			try {
				// If any lookup in this block throws, the fields set before it stay and the rest
				// of the basic info is skipped.
				pdfObject["CharacterName"] = characterData.characterName
				pdfObject["Ancestry_Heritage"] = getAncestryAndHertiage(dataControl, characterBuild)

				val background = dataControl.managerBackgrounds.getCurrentBackground(characterBuild)
				// A build with no current background gets an empty field rather than a missing
				// one.
				pdfObject["Background"] = background?.name ?: ""

				pdfObject["Class"] = dataControl.managerClasses.getClassDisplayName(characterData)

				pdfObject["Level"] = characterLevel.toString()
				pdfObject["Alignment"] = characterData.alignment
				pdfObject["Languages"] =
					ManagerClasses.getLanguagesAsString(
						characterBuild
					)
				pdfObject["Deity"] = characterData.deity
				pdfObject["Age"] = characterData.age
				pdfObject["GenderPronouns"] = characterData.gender
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				pdfObject["Speed"] = dataControl.managerEquipment.getSpeed(characterBuild).toString()
				pdfObject["MaxHP"] = dataControl.managerClasses.getMaxHP(characterBuild).toString()
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// endregion

			val abilityScoreReport = characterBuild.getPlayReportAbilityScores(dataControl)
			// Buffed scores are indexed 0 to 5 in the order strength, dexterity, constitution,
			// intelligence, wisdom, charisma, as the field names below show. This lookup and the
			// loop run outside any try, so an exception here ends the whole export.
			val abilityScores = abilityScoreReport.abilityScoresBuffed

			// Modifiers are computed once and passed to several stampers, so those stampers work
			// from the same values as the STR to CHA fields.
			val abilityMods = IntArray(6)
			for (index in 0..5) {
				abilityMods[index] = BackendUtils.getAbilityMod(abilityScores[index])
			}

			// ability scores
			try {
				pdfObject["STRENGTH"] = abilityScores[0].toString()
				pdfObject["DEXTERITY"] = abilityScores[1].toString()
				pdfObject["CONSTITUTION"] = abilityScores[2].toString()
				pdfObject["INTELLIGENCE"] = abilityScores[3].toString()
				pdfObject["WISDOM"] = abilityScores[4].toString()
				pdfObject["CHARISMA"] = abilityScores[5].toString()

				pdfObject["STR"] = BackendUtils.getSignedValue(abilityMods[0])
				pdfObject["DEX"] = BackendUtils.getSignedValue(abilityMods[1])
				pdfObject["CON"] = BackendUtils.getSignedValue(abilityMods[2])
				pdfObject["INT"] = BackendUtils.getSignedValue(abilityMods[3])
				pdfObject["WIS"] = BackendUtils.getSignedValue(abilityMods[4])
				pdfObject["CHA"] = BackendUtils.getSignedValue(abilityMods[5])
			} catch (e: Exception) {
				e.printStackTrace()
			}


			try {
				pdfObject["Resistances_Immunities"] = getResistances(dataControl, characterBuild)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			try {
				// One stamper instance serves every call. If a stamp call throws, the calls after
				// it in this block are skipped, but feats, equipment and spells still run.
				val exportSkills = BackendExportSkills()
				exportSkills.stampSkills(dataControl, characterBuild, abilityScoreReport, pdfObject)
				exportSkills.stampPerception(dataControl, characterBuild, abilityMods, characterLevel, pdfObject)
				exportSkills.stampClassDC(dataControl, characterBuild, abilityMods, characterLevel, pdfObject)
				exportSkills.stampSaves(dataControl, characterBuild, abilityMods, characterLevel, pdfObject)
				exportSkills.stampArmor(dataControl, characterBuild, abilityMods, characterLevel, pdfObject)
				exportSkills.stampWeapons(
					dataControl,
					characterBuild,
					abilityScoreReport,
					characterLevel,
					pdfObject
				)
				exportSkills.stampGeneralProficiencies(dataControl, characterBuild, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val exportFeats = BackendExportFeats()
				exportFeats.stampFeats(dataControl, characterBuild, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			try {
				val exportEquipment= BackendExportEquipment()
				exportEquipment.stampEquipment(dataControl, characterBuild, characterLevel, abilityMods, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val exportSpells = BackendExportSpells()
				exportSpells.stampSpells(dataControl, characterBuild, abilityScoreReport, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			// Encodes whatever the sections managed to set, so a partly failed export still
			// returns a string.
			return BundleEncoderDecoder.encodePdfObjectToString(pdfObject)
		}

		/**
		 * Joins the text for each entry of the build's resistance map, putting ", " between
		 * entries, in the map's value iteration order. An empty map gives an empty string, and two
		 * entries whose texts are A and B give "A, B".
		 */
		private fun getResistances(dataControl: DataControl, characterBuild: CharacterBuild): String {
			var resistances = ""
			val values = characterBuild.hashMapResistances
			for (resistance in values.values) {
				if (resistances.isNotEmpty()) {
					resistances = "$resistances, "
				}
				resistances += dataControl.managerClasses.getDamageResistance(characterBuild, resistance)
			}
			return resistances
		}

		/**
		 * Builds "ancestry (heritage)" from the ancestry manager: for example, ancestry text Elf
		 * and heritage text Woodland give "Elf (Woodland)".
		 */
		private fun getAncestryAndHertiage(dataControl: DataControl, characterBuild: CharacterBuild): String {
			val ancestryManager = dataControl.managerAncestry
			return ancestryManager.getAncestryName(characterBuild, characterBuild.characterData.ancestry) + " (" + ancestryManager.getHeritageDisplayName(
				characterBuild
			) + ")"
		}
	}
}
