/*
 * Gives the Chosen One background two effects in order. First it adds one trained skill choice
 * drawn from every skill the build can take, then the Universal special "Prophecy's Pawn". Both
 * steps follow the same activate flag.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class ChosenOneEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // Fetched from the build on each call, so the list reflects that build's skills. The same
        // list is passed as both option arguments.
        val loreChoices = dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id, 1, loreChoices, loreChoices, 1)
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, "BACKGROUND_Chosen One", 1, "Universal", "Prophecy's Pawn")
    }
}
