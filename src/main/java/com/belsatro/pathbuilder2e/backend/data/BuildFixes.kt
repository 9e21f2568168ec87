/*
 * Repairs stored build data in place by rewriting selection and name strings into their current
 * form. fixKineticistElementIDs adds a " Element" suffix to element choices, using checkAndFix for
 * a fixed set of gate specials, and then scans every special selection for a second case.
 * fixEquipmentNames rewrites equipment names by substring replacement and familiar IDs by exact
 * lookup. Neither method returns anything: all changes go straight into the CharacterData they are
 * given.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsKineticist

class BuildFixes {
    companion object {

        //Adds the missing " Element" suffix to kineticist element selections.
        fun fixKineticistElementIDs(characterBuild: CharacterBuild) {
            val characterData = characterBuild.characterData
            // Either the main class or the dual class being Kineticist is enough to run the gate
            // fixes.
            if (characterData.className == "Kineticist" || characterData.dualClass == "Kineticist") {
                val arrayMultiElementBase = arrayOf(
                    "Single Gate Element",
                    "Dual Gate Element 1",
                    "Dual Gate Element 2"
                )
                for (i in arrayMultiElementBase.indices) {
                    checkAndFix(characterData, arrayMultiElementBase[i])
                }

                val arrayGateNames = SpecialsKineticist.ARRAY_GATE_NAMES
                for (nextGate in arrayGateNames) {
                    // Builds one special ID per gate name, for example "<gate> Element Choice",
                    // and fixes its "Select Element" field.
                    val idGateFullName = "$nextGate Element Choice"
                    checkAndFix(characterData, idGateFullName)
                }
            }

            //Element selections of specials whose ref ends in 4, for any class.
            try {
                // An exception anywhere in this scan, such as a missing map entry or a null key,
                // is printed and ends the scan. Rewrites already made stay in place.
                for (key in characterData.hashMapSpecialSelections.keys) {
                    val selections: HashMap<String, String> = characterData.hashMapSpecialSelections[key]!!
                    for (nextFieldName in selections.keys) {
                        if (nextFieldName == "Select Element") {
                            // Takes the last character of the special key, so only keys ending in
                            // the digit 4 qualify. An empty key makes last() throw, which the
                            // catch below handles.
                            val enumerator = key!!.last().toString()
                            if (enumerator == "4") {
                                val selectedElement = characterData.getSpecialSelection(key, nextFieldName)
                                if (selectedElement != null) {
                                    // Only values found in the element list get the suffix. Any
                                    // other value is left unchanged.
                                    if (selectedElement in BackendConstants.getLIST_ELEMENTS()) {
                                        val fixedElement = "$selectedElement Element"
                                        characterData.addSpecialSelection(key, nextFieldName, fixedElement)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the "Select Element" field of one special and leaves it alone when it is unset or
         * already contains " Element". Running it twice is harmless: "Fire" becomes "Fire Element"
         * on the first call, and the second call skips it.
         */
        private fun checkAndFix(characterData: CharacterData, idGateFullName: String) {
            val currentSelection = characterData.getSpecialSelection(idGateFullName, "Select Element")
            if (currentSelection != null) {
                if (!currentSelection.contains(" Element")) {
                    val fixedSelection = "$currentSelection Element"
                    characterData.addSpecialSelection(idGateFullName, "Select Element", fixedSelection)
                }
            }
        }

        //Replaces outdated equipment names and familiar IDs with the current ones.
        fun fixEquipmentNames(characterData: CharacterData) {
            val hashMapCorrectNames: Map<String, String> = mapOf(
                "Olefactory Obfuscator" to "Olfactory Obfuscator",
                "Olefactory Obfuscator (Greater)" to "Olfactory Obfuscator (Greater)"
            )
            val listPlayerEquipment: List<PlayerEquipment> = characterData.listPlayerEquipment

            for (equipment in listPlayerEquipment) {
                for (nextKey in hashMapCorrectNames.keys) {
                    if (equipment.name.contains(nextKey)) {
                        equipment.name = equipment.name.replace(nextKey, hashMapCorrectNames[nextKey]!!)
                    }
                }
            }

            // New IDs are not keys in this table, so running the fix again on an updated build
            // changes nothing.
            val hashMapNewPetIDs: Map<String, String> = mapOf(
                "Air Wisp" to "Elemental Wisp (Air)",
                "Fire Wisp" to "Elemental Wisp (Fire)",
                "Earth Wisp" to "Elemental Wisp (Earth)",
                "Water Wisp" to "Elemental Wisp (Water)"

                )

            for (petData in characterData.hashMapPetData.values) {
                val familiarSpecific: String? = petData.familiarSpecific
                if (familiarSpecific != null) {
                    // Needs an exact match: a null or unlisted familiarSpecific is kept as is.
                    if (hashMapNewPetIDs.containsKey(familiarSpecific)) {
                        petData.familiarSpecific = hashMapNewPetIDs[familiarSpecific]
                    }
                }
            }
        }
    }
}
