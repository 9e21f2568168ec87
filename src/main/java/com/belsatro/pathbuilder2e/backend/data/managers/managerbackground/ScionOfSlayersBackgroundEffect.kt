/*
 * Adds or removes, per activate, a spell caster named "Scion of Slayers" through
 * Actions.addSetSpellsCaster, with "Disrupt Undead" as its one named spell.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class ScionOfSlayersBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate:Boolean, dataControl: DataControl,characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        // IntArray(1) holds a single zero, matching the one-element spell name array.
        Actions.addSetSpellsCaster(activate, dataControl, characterBuild,
            "Scion of Slayers", 1, 0,
            1, arrayOf("Disrupt Undead"),
            IntArray(1))
    }
}
