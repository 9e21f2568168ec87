package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects

/**
 * Handles the Elemental Magic class archetype (original elementalist rules).
 * Activates and adds the Elementalist Dedication feat, and marks the class's spellcaster as an
 * elementalist so it may also take spells from the elemental spell list.
 */
object FeatEffectsClassArchetypeElementalist {

    const val CLASS_ARCHETYPE_ID = "CLASS_ARCHETYPE_Elemental Magic"
    const val DEDICATION_FEAT_ID = "ARCHETYPE_Elementalist Dedication"

    /** The classes ClassArchetypeRequirements allows for this archetype. */
    val validClasses = arrayOf("Summoner", "Magus", "Druid", "Sorcerer", "Witch", "Wizard")

    fun setElementalMagic(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass: Boolean) {
        setClassArchetype(activate, characterBuild, CLASS_ARCHETYPE_ID, dualClass)
        // Only activation adds the dedication feat, as with the other class archetypes.
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, DEDICATION_FEAT_ID, dualClass
            )
        }
        setElementalistCaster(activate, characterBuild, dualClass, validClasses)
    }

    /**
     * Stores or clears the archetype ID in the main or dual slot.
     */
    fun setClassArchetype(activate: Boolean, characterBuild: CharacterBuild, classArchetypeID: String, dualClass: Boolean) {
        if (dualClass) {
            characterBuild.characterData.classArchetypeDual = if (activate) classArchetypeID else null
        } else {
            characterBuild.characterData.classArchetype = if (activate) classArchetypeID else null
        }
    }

    /**
     * Spellcasters are keyed by class name, so the class name is what listElementalistClasses
     * holds. A class outside validClasses, or a missing dual class, changes nothing.
     */
    fun setElementalistCaster(activate: Boolean, characterBuild: CharacterBuild, dualClass: Boolean, validClasses: Array<String>): String? {
        val className = if (dualClass) characterBuild.characterData.dualClass else characterBuild.characterData.className
        if (className == null || !validClasses.contains(className)) return null
        if (activate) {
            if (!characterBuild.listElementalistClasses.contains(className)) {
                characterBuild.listElementalistClasses.add(className)
            }
        } else {
            characterBuild.listElementalistClasses.remove(className)
        }
        return className
    }
}
