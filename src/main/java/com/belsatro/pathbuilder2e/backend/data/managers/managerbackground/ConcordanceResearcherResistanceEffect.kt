/*
 * Acts as the special effect attached to each elemental-plane option of Concordance Researcher.
 * Its activateSpecial forwards the activate flag and the level to Actions.addLoreAndTrained, using
 * the plane name held by the instance as the lore.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * resistance holds a plane name such as "Plane of Fire", and the specialInformation argument is
 * ignored.
 */
class ConcordanceResearcherResistanceEffect(private val resistance: String) : SpecialEffect {
    override fun activateSpecial(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int,
        specialInformation: SpecialInformation?
    ) {
        Actions.addLoreAndTrained(
            activate,
            dataControl,
            characterBuild,
            level,
            "Concordance Researcher",
            resistance
        )
    }
}
