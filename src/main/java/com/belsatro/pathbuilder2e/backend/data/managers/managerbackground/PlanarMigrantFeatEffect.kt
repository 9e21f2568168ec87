/*
 * Grants the Prescient Planner general feat for free through managerFeats.activateAndAddFreeFeat,
 * forwarding the activate flag.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class PlanarMigrantFeatEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The feat is named by its GENERAL_-prefixed id, and the same fixed source label is passed
        // in both directions.
        dataControl.managerFeats.activateAndAddFreeFeat(
            characterBuild,
            activate,
            "background feat Planar Migrant",
            "GENERAL_Prescient Planner",
            "General Feat",
            1
        )
    }
}
