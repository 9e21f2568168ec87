/*
 * Turns a character build into a map from sheet field names to text for a second sheet layout,
 * with a helper that marks proficiency rank checkboxes. getPDFObjectAsHashMapRemastered fills the
 * map in a fixed order: basic info, ability modifiers and partial-boost marks, and resistances.
 * After those come the skill, feat, action, equipment, spell and ritual stampers, which all write
 * into the same map. Each section has its own try block, so a failing section prints a stack trace
 * and the rest still run. getPDFObjectAsStringRemastered encodes that map into one string.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportActionsRemastered
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportEquipmentRemastered
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportFeatsRemastered
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportRitualsRemastered
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportSkillsRemastered
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections.BackendExportSpellsRemastered

import kotlin.jvm.JvmStatic

class PDFDataRemastered {

	companion object {
		/**
		 * Sets the key fieldSuffix plus a rank word to "SetFieldChecked", where levels 2, 4, 6 and
		 * 8 map to TRAINED, EXPERT, MASTER and LEGENDARY. For example, level 6 with fieldSuffix
		 * "ATHLETICS" sets "ATHLETICS MASTER" and does not check the lower ranks. Any other level,
		 * such as 0, adds nothing.
		 */
		fun setCheckboxCheckedByTraining(
			pdfObject: HashMap<String, String>,
			trainingLevel: Int,
			fieldSuffix: String
		) {
			when (trainingLevel) {
				2 -> pdfObject[fieldSuffix + " TRAINED"] = "SetFieldChecked"
				4 -> pdfObject[fieldSuffix + " EXPERT"] = "SetFieldChecked"
				6 -> pdfObject[fieldSuffix + " MASTER"] = "SetFieldChecked"
				8 -> pdfObject[fieldSuffix + " LEGENDARY"] = "SetFieldChecked"
			}
		}

		@JvmStatic
		fun getPDFObjectAsStringRemastered(dataControl: DataControl, characterBuild: CharacterBuild): String {
			// The map method builds every field, so callers that need the raw fields can call it
			// directly; this method only adds the encoding step.
			val pdfObject = getPDFObjectAsHashMapRemastered(dataControl, characterBuild)
			return BundleEncoderDecoder.encodePdfObjectToString(pdfObject)
		}

		@JvmStatic
		fun getPDFObjectAsHashMapRemastered(dataControl: DataControl, characterBuild: CharacterBuild): HashMap<String, String> {
			val characterData = characterBuild.characterData

			val characterLevel = characterData.characterLevel

			// One map is shared by every section below, so a key written by a later section
			// replaces the value an earlier one set.
			val pdfObject = HashMap<String, String>()
			// region BASIC INFO
			try {
				pdfObject["Character Name"] = characterData.characterName
				// A null ancestry or heritage name becomes an empty field instead of failing the
				// block.
				pdfObject["Ancestry"] = dataControl.managerAncestry.getAncestryName(characterBuild, characterBuild.characterData.ancestry) ?: ""
				pdfObject["Heritage and Traits"] = dataControl.managerAncestry.getHeritageDisplayName(characterBuild) ?: ""

				val background = dataControl.managerBackgrounds.getCurrentBackground(characterBuild)
				pdfObject["Background"] = background?.name ?: ""

				pdfObject["Class"] = dataControl.managerClasses.getClassDisplayName(characterData)

				pdfObject["LEVEL"] = characterLevel.toString()
				pdfObject["LANGUAGES"] =
					ManagerClasses.getLanguagesAsString(
						characterBuild
					)
				pdfObject["Deity or Philosophy"] = characterData.deity
				pdfObject["AGE"] = characterData.age
				pdfObject["GENDER & PRONOUNS"] = characterData.gender

				// XP is written only when it is positive, so zero leaves the field out of the map
				// entirely.
				if(characterData.experiencePoints > 0) {
					pdfObject["XP"] = characterData.experiencePoints.toString()
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				pdfObject["SPEED"] = dataControl.managerEquipment.getSpeed(characterBuild).toString()
				pdfObject["MAXIMUM HIT POINTS"] = dataControl.managerClasses.getMaxHP(characterBuild).toString()
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// endregion

			val abilityScoreReport = characterBuild.getPlayReportAbilityScores(dataControl)
			// Buffed scores are indexed 0 to 5 as strength, dexterity, constitution, intelligence,
			// wisdom, charisma. This lookup runs outside any try, so an exception here ends the
			// export.
			val abilityScores = abilityScoreReport.abilityScoresBuffed

			val abilityMods = IntArray(6)
			for (index in 0..5) {
				abilityMods[index] = BackendUtils.getAbilityMod(abilityScores[index])
			}

			// ability scores
			try {
				// Only signed modifiers go into the stat fields; the raw scores are used just for
				// the partial-boost check below.
				pdfObject["STRENGTH STAT"] = BackendUtils.getSignedValue(abilityMods[0])
				pdfObject["DEXTERITY STAT"] = BackendUtils.getSignedValue(abilityMods[1])
				pdfObject["CONSTITUTION STAT"] = BackendUtils.getSignedValue(abilityMods[2])
				pdfObject["INTELLIGENCE STAT"] = BackendUtils.getSignedValue(abilityMods[3])
				pdfObject["WISDOM STAT"] = BackendUtils.getSignedValue(abilityMods[4])
				pdfObject["CHARISMA STAT"] = BackendUtils.getSignedValue(abilityMods[5])

				val partialBoostPFDValues = arrayOf(
					"STRENGTH PARTIAL BOOST",
					"DEXTERITY PARTIAL BOOST",
					"CONSTITUTION PARTIAL BOODST",
					"INTELLIGENCE PARTIAL BOODST",
					"WISDOM PARTIAL BOOST",
					"CHARISMA PARTIAL BOOST"
				)
				// an odd score marks a partial boost
				for (index in 0..5) {
					// For example, a buffed score of 15 checks the box and 16 leaves it unset. A
					// negative odd score also leaves a nonzero remainder, so it is checked too.
					if (abilityScores[index] % 2 != 0) {
						pdfObject[partialBoostPFDValues[index]] = "SetFieldChecked"
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}


			try {
				pdfObject["RESISTANCE AND IMMUNITIES"] = getResistances(dataControl, characterBuild)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				// If a stamp call throws, the remaining calls in this block are skipped, while
				// feats, actions and the later sections still run.
				val exportSkills = BackendExportSkillsRemastered()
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
				val exportFeats = BackendExportFeatsRemastered()
				exportFeats.stampFeats(dataControl, characterBuild, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				// Actions are stamped after feats and before equipment, into the same map.
				val exportActions = BackendExportActionsRemastered()
				exportActions.stampActions(dataControl, characterBuild, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val exportEquipment= BackendExportEquipmentRemastered()
				exportEquipment.stampEquipment(dataControl, characterBuild, characterLevel, abilityMods, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val exportSpells = BackendExportSpellsRemastered()
				exportSpells.stampSpells(dataControl, characterBuild, abilityScoreReport, characterLevel, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val exportRituals = BackendExportRitualsRemastered()
				exportRituals.stampRituals(dataControl, characterBuild, pdfObject)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			// The map may be partial when a section threw, since each failure was only printed.
			return pdfObject
		}

		/**
		 * Joins each resistance's text from the build's resistance map with ", " between entries,
		 * in the map's value iteration order. An empty map gives an empty string, and entries with
		 * texts A and B give "A, B".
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
	}
}
