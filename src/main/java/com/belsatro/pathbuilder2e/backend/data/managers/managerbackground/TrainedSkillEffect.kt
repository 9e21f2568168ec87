/*
 * Offers one trained-only choice among all skills for the background, registered through
 * Actions.addTrainedOnlySkillChoice under the plain background id.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class TrainedSkillEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The skill list is fetched twice, once for each list argument. Unlike the lore choices,
        // loresOnly and title are left as the constructor sets them.
        val trainedInOneSkill = TrainedOnlySkillChoice(
            backgroundInformation.id, 1, dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
            dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), 1
        )
        // The key is the bare background id, without the suffixes that the lore-choice effects
        // append.
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id, trainedInOneSkill
        )
    }
}
