/*
 * Passes activate to Actions.addSpecialFromSpecificClass, which adds or removes the "Indomitable
 * Act" special from the "Universal" source under the label "Background Effect" with the value 1.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class IndomitableActBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild,"Background Effect", 1, "Universal", "Indomitable Act")
    }
}
