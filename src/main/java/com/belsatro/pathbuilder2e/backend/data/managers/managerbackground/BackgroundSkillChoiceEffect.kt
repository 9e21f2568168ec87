/*
 * Registers a single lore-only trained-skill choice for the background. The choice is built fresh
 * on each call and handed to Actions together with the activate flag.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class BackgroundSkillChoiceEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // Both skill-list arguments are null, and loresOnly is set afterwards to restrict the
        // choice to lores. A new instance is built on deactivation as well as on activation.
        val trainedInOneLore = TrainedOnlySkillChoice(
            backgroundInformation.id, 1, null as String?, null as ArrayList<String>?, 1
        )
        trainedInOneLore.loresOnly = true
        trainedInOneLore.title = "Background"
        // The key is the background id with "1" appended, and both directions use that same key.
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id + "1", trainedInOneLore
        )
    }
}
