package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * Effect of a special ability or of one option of a special choice. The same call applies the
 * effect (activate = true) and undoes it (activate = false). level is the level of the parent
 * special, and specialInformation is the special (or the selected option) being applied.
 */
interface SpecialEffect {
    fun activateSpecial(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int,
        specialInformation: SpecialInformation?
    )
}
