/*
 * Adds or removes a GeneralIncreaseItem named "Circumstance Bonus" on the build's initiative for
 * this background, via Actions.addInitiativeIncreaseItem.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods.BackgroundEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

class SavedByClockworkEffect : BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        val name = "Circumstance Bonus"
        // A new item is built on each call, whether activating or deactivating, and passed along
        // with backgroundInformation.id as its key.
        val generalIncreaseItem = GeneralIncreaseItem(1, 2, name)
        Actions.addInitiativeIncreaseItem(activate, characterBuild, backgroundInformation.id, generalIncreaseItem)
    }
}
