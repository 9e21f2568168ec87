/*
 * Applies or removes a background that offers a choice between low-light vision and darkvision,
 * and grants Imprecise Scent. Activation stores a special under "BACKGROUND_Feral Child" in slot 0
 * with one choice group of two options, each carrying a FeralChildVisionEffect. Deactivation runs
 * the specials manager's deactivation on that stored special and then removes it. The scent grant
 * at the end runs on both paths, passing the activate flag through.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class FeralChildBackgroundEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        if(activate) {
            // This key is repeated literally in the option effects and the removal branch, so all
            // three must stay equal.
            val reference = "BACKGROUND_Feral Child"
            val feralSense = SpecialInformation("Feral Child Vision", 1)
            feralSense.textDescription = "You gain low-light vision (or darkvision if you already had low-light vision)."
            val hashMapSpecialChoices: HashMap<String, SpecialInformation> = HashMap()

            // Each name serves as the choice key, the option's special name, and the Universal
            // special that FeralChildVisionEffect adds.
            val choiceOptions = arrayOf("Low-Light Vision", "Darkvision")
            for (option in choiceOptions) {
                val choiceOptionInformation = SpecialInformation(option, 1)
                choiceOptionInformation.specialEffect = FeralChildVisionEffect("BACKGROUND_Feral Child", option)
                hashMapSpecialChoices[option] = choiceOptionInformation
            }
            feralSense.hashMapSpecialChoices["Select Vision Type"] = hashMapSpecialChoices

            val specialLevelMap = characterBuild.hashMapSpecialInformation[0]!!
            specialLevelMap[reference] = feralSense
        }else {
            // A missing entry skips deactivation; slot 0 must exist, or !! throws.
            val feralSense = characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Feral Child"]
            if (feralSense != null) dataControl.managerSpecials.activateSpecial(
                dataControl,
                characterBuild,
                false,
                "BACKGROUND_Feral Child",
                feralSense
            )
            characterBuild.hashMapSpecialInformation[0]!!.remove("BACKGROUND_Feral Child")
        }

        // Outside the if, so one call adds or removes the scent under its own reference,
        // "Background Effect 2", kept apart from the vision choice.
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, "Background Effect 2", 1, "Universal", "Imprecise Scent")
    }

}
