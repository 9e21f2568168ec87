/*
 * Adds or removes one trained skill choice for this background, offering every skill the build can
 * take, through Actions.addTrainedOnlySkillChoice keyed by backgroundInformation.id.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class MechanicalSymbiosisEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // Same construction as the skill step in ChosenOneEffect, but with no extra special. The
        // list comes fresh from the build on every call.
        val loreChoices = dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id, 1, loreChoices, loreChoices, 1)
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
    }
}
