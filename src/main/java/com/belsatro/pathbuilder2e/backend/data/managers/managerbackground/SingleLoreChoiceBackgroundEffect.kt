/*
 * Registers or withdraws, per activate, a skill-training choice titled "Background" and flagged
 * loresOnly, keyed by the background's id, through Actions.addTrainedOnlySkillChoice.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class SingleLoreChoiceBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl,characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        val backgroundID = backgroundInformation.id
        // This is the only difference from LoreChoiceBackgroundEffect: the second argument is 1
        // here, where that class passes 3.
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundID , 1, null, null, 1)
        trainedOnlySkillChoice.loresOnly = true
        trainedOnlySkillChoice.title = "Background"
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundID, trainedOnlySkillChoice)
    }
}
