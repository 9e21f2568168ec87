/*
 * Grants a free Aftermath feat through managerFeats.activateAndAddFreeFeat. The feat is chosen by
 * looking up the constructor's background string in the supplied map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class GatewalkersFeatEffect(
    private val mapGatewalkers: Map<String, String>,
    private val background: String
) : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The !! lookup throws if background is missing from the map. Every instance uses the same
        // source label, "background feat deviant".
        dataControl.managerFeats.activateAndAddFreeFeat(
            characterBuild,
            activate,
            "background feat deviant",
            mapGatewalkers[background]!!,
            "Aftermath Feat",
            1
        )
    }
}
