/*
 * Hands activate to Actions.addSpecialFromSpecificClass, which adds or removes the "Host Spirit"
 * special from the "Universal" source with the value 1, under the label "BACKGROUND_Willing Host
 * Background".
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class WillingHostBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        Actions.addSpecialFromSpecificClass(
            activate, dataControl, characterBuild,
            "BACKGROUND_Willing Host Background", 1,
                "Universal", "Host Spirit")
    }
}
