/*
 * Grants the Warding Sign special from the Universal source through
 * Actions.addSpecialFromSpecificClass. The activate flag is passed through together with the label
 * "Background Effect".
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class WardingSignEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // No special entry is built or stored here, unlike Concordance Researcher, and everything
        // is left to the helper.
        Actions.addSpecialFromSpecificClass(
            activate,
            dataControl,
            characterBuild,
            "Background Effect",
            1,
            "Universal",
            "Warding Sign"
        )

    }
}
