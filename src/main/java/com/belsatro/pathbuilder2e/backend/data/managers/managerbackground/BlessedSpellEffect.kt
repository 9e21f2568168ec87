/*
 * Adds the Guidance spell for the Blessed background through Actions.addSetSpellsCaster,
 * forwarding the activate flag so that one method serves activation and deactivation alike.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class BlessedSpellEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // Differs from the Astrological Augur call only in its source name, its spell and the
        // second numeric argument, which is 0 here instead of 1.
        Actions.addSetSpellsCaster(
            activate,
            dataControl,
            characterBuild,
            "Blessed",
            1,
            0,
            1,
            arrayOf("Guidance"),
            IntArray(1)
        )
    }
}
