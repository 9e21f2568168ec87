/*
 * Adds or removes one trained skill choice for this background through
 * Actions.addTrainedOnlySkillChoice, keyed by backgroundInformation.id.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class StudentOfMagicEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        val loreChoices = arrayListOf("Arcana", "Occultism", "Nature", "Religion")
        // Unlike ChosenOneEffect, the two lists differ here. The first is fixed to Arcana,
        // Occultism, Nature and Religion, and the second is every skill the build can take.
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id, 1, loreChoices, dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), 1)
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
    }
}
