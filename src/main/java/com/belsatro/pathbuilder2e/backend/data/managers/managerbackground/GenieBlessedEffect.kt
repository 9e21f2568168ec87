/*
 * Adds or removes the Universal special "Wish for Luck" for the Genie-Blessed background through
 * Actions.addSpecialFromSpecificClass.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect

class GenieBlessedEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // The source string equals this background's key in BackgroundEffectMethods, so the add
        // and the removal share one label.
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, "BACKGROUND_Genie-Blessed", 1, "Universal", "Wish for Luck")
    }
}
