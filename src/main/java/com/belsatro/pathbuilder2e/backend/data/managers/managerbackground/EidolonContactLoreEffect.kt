package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class EidolonContactLoreEffect(val eidolonType: String): SpecialEffect {
    override fun activateSpecial(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int,
        specialInformation: SpecialInformation?
    ) {
        // The lore is named by the eidolonType captured at construction, under the fixed "Eidolon
        // Contact" reference, at the level the specials manager passes in.
        Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, "Eidolon Contact", eidolonType)
    }

}
