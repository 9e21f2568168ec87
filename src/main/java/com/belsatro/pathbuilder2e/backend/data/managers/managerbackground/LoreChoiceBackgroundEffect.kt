/*
 * Registers or withdraws a skill-training choice through Actions.addTrainedOnlySkillChoice,
 * depending on activate; the choice is flagged loresOnly and titled "Background".
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class LoreChoiceBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate:Boolean, dataControl: DataControl,characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // The background id goes both into the choice and into the call below, so the add and the
        // remove for one background use the same id.
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id , 3, null, null, 1)
        trainedOnlySkillChoice.loresOnly = true
        trainedOnlySkillChoice.title = "Background"
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
    }
}
