package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * The specials of a build up to its current level, for the specials list and its print-out.
 * listSortedParentSpecials holds every special not hidden from the tab, sorted by level and name;
 * hashMapSpecialsWithSelections maps a special with choices to the options the player selected.
 */
class ReportSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
    val listSortedParentSpecials: ArrayList<SpecialInformation> = ArrayList()
    val hashMapSpecialsWithSelections: HashMap<SpecialInformation, ArrayList<SpecialInformation>> = HashMap()

    init {
        val characterData = characterBuild.characterData
        for (i in 1..characterData.characterLevel) {
            val specials = characterBuild.hashMapSpecialInformation[i - 1] ?: continue
            for ((specialRef, specialInformation) in specials) {
                if (specialInformation.hideInTab) continue
                listSortedParentSpecials.add(specialInformation)
                for (choiceRef in specialInformation.hashMapSpecialChoices.keys) {
                    val selectionRef = characterData.getSpecialSelection(specialRef, choiceRef) ?: continue
                    // A choice whose options cannot be produced any more is left out.
                    val selection = try {
                        specialInformation.getHashMapSpecialChoices(characterBuild, choiceRef)[selectionRef]
                    } catch (e: NullPointerException) {
                        null
                    } ?: continue
                    hashMapSpecialsWithSelections.getOrPut(specialInformation) { ArrayList() }.add(selection)
                }
            }
        }
        listSortedParentSpecials.sortWith(compareBy<SpecialInformation>({ it.level }, { it.name ?: "" }))
    }
}
