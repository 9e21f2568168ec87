/*
 * Adds or removes, according to activate, a trained Underworld Lore at level 1 under the reference
 * "Background Effect". One call handles both directions, so the arguments are identical whether
 * the background is applied or withdrawn.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class UnderworldBackgroundEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        Actions.addLoreAndTrained(activate, dataControl, characterBuild, 1, "Background Effect","Underworld")
    }
}
