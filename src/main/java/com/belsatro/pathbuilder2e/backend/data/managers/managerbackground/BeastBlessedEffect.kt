/*
 * Adds or removes the Universal special "Bestial Clarity" for this background through
 * Actions.addSpecialFromSpecificClass.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect

class BeastBlessedEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // Passes the literal "Background Effect" as its source, not the background id string that
        // ChosenOneEffect and GenieBlessedEffect pass.
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, "Background Effect", 1, "Universal", "Bestial Clarity")
    }
}
