/*
 * Adds a Boneyard lore for this background through Actions, passing the activate flag through.
 * Unlike the other Actions helpers used in this package, this one receives no DataControl.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class BoneyardLoreEffect : BackgroundEffectMethods.BackgroundEffect {

    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The fixed label "Background Effect" and the lore name "Boneyard" are sent unchanged in
        // both directions.
        Actions.addAdditionalLoreWithAutomaticIncrease(
            activate,
            characterBuild,
            1,
            "Background Effect",
            "Boneyard"
        )
    }
}
