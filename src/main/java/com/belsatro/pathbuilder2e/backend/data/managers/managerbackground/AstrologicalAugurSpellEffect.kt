/*
 * Grants the Astrological Augur background's Augury spell through Actions.addSetSpellsCaster and
 * passes the activate flag through unchanged, so one method serves both activation and
 * deactivation.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class AstrologicalAugurSpellEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The single spell name is paired with a one-element IntArray, which starts as zero.
        Actions.addSetSpellsCaster(
            activate, dataControl, characterBuild, "Astrological Augur", 1, 1, 1,
            arrayOf("Augury"),
            IntArray(1)
        )
    }
}
