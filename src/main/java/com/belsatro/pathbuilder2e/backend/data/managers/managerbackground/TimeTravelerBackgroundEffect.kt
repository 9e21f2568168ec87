/*
 * Builds the same lore-only choice as LoreChoiceBackgroundEffect, with the background id and the
 * value 3, and adds the "Bend Time" special from the "Universal" source. The same activate flag
 * drives both, so they are added together and removed together.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class TimeTravelerBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        val trainedOnlySkillChoice = TrainedOnlySkillChoice(backgroundInformation.id , 3, null, null, 1)
        trainedOnlySkillChoice.loresOnly = true
        trainedOnlySkillChoice.title = "Background"
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
        // The special uses the label "BACKGROUND_Time Traveler", while the lore choice goes by
        // backgroundInformation.id, so the two are passed under different names.
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild,"BACKGROUND_Time Traveler", 1,
            "Universal", "Bend Time")
    }
}
