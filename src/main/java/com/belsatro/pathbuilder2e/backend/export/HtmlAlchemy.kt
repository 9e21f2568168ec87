package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

class HtmlAlchemy(private val dataControl: DataControl, private val characterBuild: CharacterBuild, private val alchemicalCaster: AlchemicalCaster) {
    /**
     * Read through characterBuild on each access, so it always reflects the CharacterData the
     * build holds at that moment.
     */
    private val characterData: CharacterData
        get() = characterBuild.characterData

    fun getHtml() : String {
        var html = ""
        html += "<h1>" + alchemicalCaster.casterName + " Formulae</h1>"

        val listSortedFormula = ArrayList<String>()

        if (characterData.hashMapFormulaBookByCaster.containsKey(alchemicalCaster.casterName)) {
            characterData.hashMapFormulaBookByCaster[alchemicalCaster.casterName]?.let { hashMapFormula ->
                listSortedFormula.addAll(hashMapFormula.keys)
            }
            // Natural String order makes the output independent of the map's iteration order.
            listSortedFormula.sort()

            for (alchemyName in listSortedFormula) {
                (characterData.hashMapFormulaBookByCaster[alchemicalCaster.casterName]?.get(alchemyName) ?: 0).toInt()
                val equipment = dataControl.managerEquipment.getEquipmentInformation(
                    characterBuild.isRemastered, alchemyName
                )
                // A null lookup result adds nothing to the HTML for that name.
                equipment?.let { equipment ->
                    val copyright = dataControl.managerCopyright.getCopyrightDetails(equipment.src)

                    html += HtmlCommonElements.getActionLayout(
                        equipment.name,
                        -2,
                        equipment.traits,
                        equipment.description,
                        copyright,
                        "Item",
                        equipment.itemLevel
                    )
                }
            }
        }

        return html
    }
}
