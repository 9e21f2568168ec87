/*
 * Connects the alchemist's research field choice to its effects. The loaded research fields become
 * the options of the Research Field class special. Each field gets an effect that runs the field's
 * custom effect if it has one, records or clears the field on the build, and adds or removes the
 * field's level benefits. Every field adds its benefits under the same fixed references, so
 * clearing one field removes entries that any field added.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials

object SpecialsAlchemist {
    /**
     * Attaches the research field effects. Throws if "Alchemist Class Specials" has no
     * "Research Field" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Alchemist Class Specials")
        val researchField = classSpecials["Research Field"]!!
        val researchFields = dataControl.managerSpecials.getSpecials(characterBuild, "Alchemist Research Fields")
        // The choice holds the same map, so the effects set on its entries below are the ones the
        // choice uses.
        researchField.hashMapSpecialChoices["Select Research Field"] = researchFields
        for (fieldName in researchFields.keys) {
            // A custom field keeps the effect built from its custom effects and runs it first.
            val customSpecial = researchFields[fieldName]!!.customSpecialID?.let { dataControl.managerSpecials.hashMapCustomSpecial[it] }
            // customEffect is null when the field has no customSpecialID or no custom special is
            // stored under it. In that case the field only gets the built-in behaviour below.
            val customEffect = customSpecial?.let {
                ManagerSpecials.getSpecialInformationFromCustomSpecial(dataControl, it).specialEffect
            }
            // Each pass builds a new object that captures that pass's fieldName and customEffect,
            // so every field's effect refers to itself.
            researchFields[fieldName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // The custom part runs first, before the build's research field is set or
                    // cleared.
                    customEffect?.activateSpecial(dataControl, characterBuild, activate, level, specialInformation)
                    if (activate) {
                        ResearchField.setCharacterBuildResearchField(characterBuild, fieldName)
                    } else {
                        // Undoing does not check which field is currently set; it always resets to
                        // RESEARCH_NONE.
                        characterBuild.researchField = ResearchField.RESEARCH_NONE
                    }
                    // This runs for both activation and deactivation, after the field has been set
                    // or cleared.
                    addFieldProgression(dataControl, characterBuild, activate, fieldName)
                }
            }
        }
    }

    /**
     * Adds the five level-based benefits of the field (5, 7, 11, 13 and 17) as specials, under
     * fixed references so any field removes the same entries. A field without loaded texts adds
     * nothing.
     */
    private fun addFieldProgression(
        dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean, fieldName: String
    ) {
        // A field with no entry in researchFieldSet returns here, so nothing is added or removed.
        val field = dataControl.loaderSetInterface.researchFieldSet[fieldName] ?: return
        val progression = arrayOf(
            ResearchField.getResearchField(fieldName, field),
            ResearchField.getResearchInfusion(fieldName, field),
            ResearchField.getResearchPotency(fieldName, field),
            ResearchField.getResearchGreater(fieldName, field),
            ResearchField.getResearchPerpetual(fieldName, field)
        )
        for (specialInformation in progression) {
            // The reference is built from the benefit's level. For example, a benefit at level 7
            // goes under "Research Field 7", whichever field added it.
            Actions.addSpecialNoActivation(
                activate, characterBuild, "Research Field " + specialInformation.level, specialInformation
            )
        }
    }
}
