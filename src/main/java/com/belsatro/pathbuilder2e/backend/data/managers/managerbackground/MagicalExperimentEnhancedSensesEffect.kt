/*
 * Builds or tears down the Enhanced Senses special for the Magical Experiment background. On
 * activation it assembles a SpecialInformation with two choice groups. One is a vision pick copied
 * from the Universal specials, the other a pick among four imprecise senses, and the result is
 * stored in the build's special map at key 0. On deactivation it first lets managerSpecials undo
 * any stored special, then deletes the entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class MagicalExperimentEnhancedSensesEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        if (activate) {
            val specialInformation = SpecialInformation("Enhanced Senses", 1)
            specialInformation.textDescription = "You gain low-light vision (or darkvision if you already had low-light vision) and an imprecise sense with a range of 30 feet, such as scent, thoughtsense, tremorsense, or wavesense."

            val enhancedVision = HashMap<String, SpecialInformation>()

            val specialInformationLowLightVision = SpecialInformation("Low-Light Vision", 1)
            // The !! throws if this build's Universal specials lack "Low-Light Vision", and the
            // same holds for "Darkvision" below. Only the description text is copied, into a new
            // object.
            val lowLightVision = dataControl.managerSpecials.getSpecials(characterBuild, "Universal")["Low-Light Vision"]
            specialInformationLowLightVision.textDescription = lowLightVision!!.textDescription
            enhancedVision["Low-Light Vision"] = specialInformationLowLightVision

            val specialInformationDarkVision = SpecialInformation("Darkvision", 1)
            val darkVision = dataControl.managerSpecials.getSpecials(characterBuild, "Universal")["Darkvision"]
            specialInformationDarkVision.textDescription = darkVision!!.textDescription
            enhancedVision["Darkvision"] = specialInformationDarkVision

            specialInformation.hashMapSpecialChoices["Select Enhanced Vision"] = enhancedVision

            val impreciseSenses = HashMap<String, SpecialInformation>()
            for (sense in arrayListOf("Scent", "Thoughtsense", "Tremorsense", "Wavesense")) {
                val senseInformation = SpecialInformation(sense, 1)
                senseInformation.textDescription = "An imprecise sense with a range of 30 feet."
                impreciseSenses[sense] = senseInformation
            }
            specialInformation.hashMapSpecialChoices["Select Imprecise Scent"] = impreciseSenses

            // Stored under the fixed key "BACKGROUND_Magical Experiment", not
            // backgroundInformation.id. The !! needs the map at key 0 to exist already.
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Magical Experiment"] = specialInformation
        } else {
            val specialInformation = characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Magical Experiment"]
            // The undo runs only when an entry was stored. With none, the remove below finds
            // nothing to delete.
            if (specialInformation != null) {
                dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, "BACKGROUND_Magical Experiment", specialInformation)
            }
            characterBuild.hashMapSpecialInformation[0]!!.remove("BACKGROUND_Magical Experiment")
        }
    }
}
