package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects

/**
 * Handles the Spellshot class archetype for gunslingers.
 * Activates and adds the Spellshot Dedication feat, whose own feat effect grants the arcane
 * spellcasting.
 */
object FeatEffectsClassArchetypeSpellshot {

    const val CLASS_ARCHETYPE_ID = "CLASS_ARCHETYPE_Spellshot"
    const val DEDICATION_FEAT_ID = "ARCHETYPE_Spellshot Dedication"

    fun setSpellShot(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass: Boolean) {
        FeatEffectsClassArchetypeElementalist.setClassArchetype(activate, characterBuild, CLASS_ARCHETYPE_ID, dualClass)
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, DEDICATION_FEAT_ID, dualClass
            )
        }
    }
}
