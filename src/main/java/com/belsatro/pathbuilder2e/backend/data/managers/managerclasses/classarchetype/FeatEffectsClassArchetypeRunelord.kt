package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects

/**
 * Handles the Runelord Specialization class archetype for wizards.
 * Activates and adds the Runelord Dedication feat and flags the build as a runelord, which the
 * wizard's spellcasting reads.
 */
object FeatEffectsClassArchetypeRunelord {

    const val CLASS_ARCHETYPE_ID = "CLASS_ARCHETYPE_Runelord Specialization"
    const val DEDICATION_FEAT_ID = "ARCHETYPE_Runelord Dedication"

    fun setRuneLord(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass: Boolean) {
        FeatEffectsClassArchetypeElementalist.setClassArchetype(activate, characterBuild, CLASS_ARCHETYPE_ID, dualClass)
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, DEDICATION_FEAT_ID, dualClass
            )
        }
        val className = if (dualClass) characterBuild.characterData.dualClass else characterBuild.characterData.className
        // Only a wizard can be a runelord; the flag is left alone for any other class.
        if (className == "Wizard") {
            characterBuild.isRunelord = activate
        }
    }
}
