/*
 * Passes activate to Actions.addSpecialFromSpecificClass, which adds or removes the "Final Spite"
 * special from "Universal" with the value 1 under the exact label shown, trailing space included.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class TombBornBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundinformation: BackgroundInformation) {
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, "BACKGROUND_Tomb Born Background ", 1, "Universal", "Final Spite" )
    }
}
