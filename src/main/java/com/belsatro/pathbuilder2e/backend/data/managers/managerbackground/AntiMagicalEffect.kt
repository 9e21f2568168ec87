/*
 * Adds or removes, per the activate flag, one skill choice for this background, with loresOnly set
 * and the title "Background", by handing it to Actions.addTrainedOnlySkillChoice.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class AntiMagicalEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // A new choice object is built on every call, for both adding and removing; each call
        // passes backgroundInformation.id as the key.
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id, 1, null, null, 1)
        trainedOnlySkillChoice.loresOnly = true
        trainedOnlySkillChoice.title = "Background"
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
    }
}
