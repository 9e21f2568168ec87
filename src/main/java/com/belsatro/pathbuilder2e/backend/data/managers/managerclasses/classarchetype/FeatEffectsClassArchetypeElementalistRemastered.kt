package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsDruidRemastered

/**
 * Handles the Elementalist class archetype (remastered elementalist rules).
 * Activates and adds the Elementalist Dedication feat and marks the class's spellcaster as an
 * elementalist. A remastered druid also gets the choice to swap its storm order spell.
 */
object FeatEffectsClassArchetypeElementalistRemastered {

    const val CLASS_ARCHETYPE_ID = "CLASS_ARCHETYPE_Elementalist"

    fun setElementalMagic(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass: Boolean) {
        FeatEffectsClassArchetypeElementalist.setClassArchetype(activate, characterBuild, CLASS_ARCHETYPE_ID, dualClass)
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, FeatEffectsClassArchetypeElementalist.DEDICATION_FEAT_ID, dualClass
            )
        }

        val className = if (dualClass) characterBuild.characterData.dualClass else characterBuild.characterData.className
        val isRemasteredDruid = className == "Druid" && characterBuild.isRemastered
        // The druid choice checks isElementalist("Druid"), so it is added after the caster is
        // marked and removed before the mark is cleared.
        if (activate) {
            FeatEffectsClassArchetypeElementalist.setElementalistCaster(
                true, characterBuild, dualClass, FeatEffectsClassArchetypeElementalist.validClasses
            )
            if (isRemasteredDruid) {
                SpecialsDruidRemastered.addDruidElementalSpellChoice(dataControl, characterBuild, true, 1)
            }
        } else {
            if (isRemasteredDruid) {
                SpecialsDruidRemastered.addDruidElementalSpellChoice(dataControl, characterBuild, false, 1)
            }
            FeatEffectsClassArchetypeElementalist.setElementalistCaster(
                false, characterBuild, dualClass, FeatEffectsClassArchetypeElementalist.validClasses
            )
        }
    }
}
