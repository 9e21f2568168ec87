/*
 * Adds one spell for an Elementally Infused background. The spell name comes from looking up the
 * background string supplied at construction in the injected map, and the activate flag is
 * forwarded to Actions.addSetSpellsCaster.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * The map must contain background as a key, or the !! lookup throws NullPointerException whenever
 * the effect runs. backgroundInformation plays no part in the lookup.
 */
class ElementallyInfusedSpellEffect(
    private val mapElementallyInfused: Map<String, String>,
    private val background: String
) : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        Actions.addSetSpellsCaster(
            activate,
            dataControl,
            characterBuild,
            "Elementally Infused",
            3,
            0,
            1,
            arrayOf(
                mapElementallyInfused[background]!!
            ),
            IntArray(1)
        )
    }
}
