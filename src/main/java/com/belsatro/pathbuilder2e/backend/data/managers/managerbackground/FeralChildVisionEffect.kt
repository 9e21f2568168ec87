/*
 * Option effect for the Feral Child vision choice: applying or withdrawing it adds or removes the
 * Universal special named visionType at level 1. The reference is reference plus visionType; for
 * example, "BACKGROUND_Feral Child" with "Darkvision" gives "BACKGROUND_Feral ChildDarkvision", so
 * each option has a distinct key.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class FeralChildVisionEffect(val reference: String, val visionType: String): SpecialEffect {
    override fun activateSpecial(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int,
        specialInformation: SpecialInformation?
    ) {
        Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, reference + visionType, 1, "Universal", visionType)
    }

}
