/*
 * Adds the Ill Omen spell for the Eclipseborn background through Actions.addSetSpellsCaster,
 * passing the activate flag through unchanged.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class EclipsebornSpellEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The first numeric argument is 2, where the Astrological Augur and Blessed effects pass
        // 1.
        Actions.addSetSpellsCaster(
            activate, dataControl, characterBuild, "Eclipseborn", 2, 1, 1,
            arrayOf("Ill Omen"),
            IntArray(1)
        )
    }
}
