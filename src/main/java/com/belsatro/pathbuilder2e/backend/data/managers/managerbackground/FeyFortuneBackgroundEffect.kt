/*
 * Grants or removes, according to activate, the Universal special "Fey's Fortune" at level 1 under
 * the reference "Background Effect". The same call serves both directions, so activation and
 * deactivation always pass matching arguments.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class FeyFortuneBackgroundEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        Actions.addSpecialFromSpecificClass(activate,dataControl, characterBuild, "Background Effect", 1, "Universal", "Fey's Fortune")
    }


}
