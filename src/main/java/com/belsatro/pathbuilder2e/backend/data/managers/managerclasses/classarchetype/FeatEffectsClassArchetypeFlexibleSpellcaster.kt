/*
 * Switches a character into or out of one of two spellcasting class archetypes, for either the
 * main class or the dual class. Each setter first writes or clears the archetype ID string on
 * characterData. It uses classArchetypeDual when dualClass is true and classArchetype otherwise.
 * On activation it then asks ClassArchetypeEffects to add the matching dedication feat. Finally it
 * adjusts the SpellCaster stored in hashMapSpellCasters under the class name, but only when that
 * name is in the setter's list of allowed classes and a caster exists for it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Handles the toggle effects for Flexible Spellcaster archetypes (Flexible Spell Preparation, Wellspring Magic).
 * Activates and adds the required Dedication feat when activated.
 */
object FeatEffectsClassArchetypeFlexibleSpellcaster {

    /**
     * Sets the Flexible Spell Preparation class archetype, activates the Flexible Spellcaster Dedication feat,
     * and updates spell caster data (flexibleCaster flag + 2 extra spells per day).
     */
    fun setFlexibleSpellCaster(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass:Boolean) {
        if(dualClass) {
            if (activate) {
                characterBuild.characterData.classArchetypeDual = "CLASS_ARCHETYPE_Flexible Spell Preparation"
            } else {
                characterBuild.characterData.classArchetypeDual = null
            }
        }else{
            if (activate) {
                characterBuild.characterData.classArchetype = "CLASS_ARCHETYPE_Flexible Spell Preparation"
            } else {
                characterBuild.characterData.classArchetype = null
            }
        }
        // The dedication feat is only added on activation. On deactivation this function goes no
        // further than clearing the archetype field and reversing the caster changes below.
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, "ARCHETYPE_Flexible Spellcaster Dedication", dualClass
            )
        }

        // Update spell caster
        val validClasses = arrayOf("Cleric", "Druid", "Witch", "Wizard")
        // Starts from the main class name and is replaced by the dual class name when dualClass is
        // true, so both lookups use the same variable.
        var className: String? = characterBuild.characterData.className
        if(dualClass){
            className = characterBuild.characterData.dualClass

            // A null or unlisted dual class returns early, so the archetype field and dedication
            // feat are already set but the caster is left untouched.
            if (className == null || !validClasses.contains(className)) {
                return
            }
            // A listed class with no SpellCaster entry also returns here, with the same partial
            // result.
            val caster = characterBuild.hashMapSpellCasters[className] ?: return
            caster.flexibleCaster = activate
            // Two separate adjustments are registered, capped by maxLevel at 1 and 3 respectively.
            // Each is keyed by its own name, and the same name strings are passed on both
            // activation and deactivation.
            val extraSpell1 = SpellCaster.ExtraSpellPerDay(1, 0, -1, )
            extraSpell1.maxLevel = 1
            caster.addSpellsPerDayAdjustment(activate, "Flexible Caster 1", extraSpell1)
            val extraSpell2 = SpellCaster.ExtraSpellPerDay(1, 0, -1, )
            extraSpell2.maxLevel = 3
            caster.addSpellsPerDayAdjustment(activate, "Flexible Caster 2", extraSpell2)

        }else{
            // If className is null, contains returns false because the array holds only non-null
            // names, and the caster step is skipped without an error.
            if (validClasses.contains(className)) {
                val caster = characterBuild.hashMapSpellCasters[className] ?: return
                caster.flexibleCaster = activate
                val extraSpell1 = SpellCaster.ExtraSpellPerDay(1, 0, -1, )
                extraSpell1.maxLevel = 1
                caster.addSpellsPerDayAdjustment(activate, "Flexible Caster 1", extraSpell1)
                val extraSpell2 = SpellCaster.ExtraSpellPerDay(1, 0, -1, )
                extraSpell2.maxLevel = 3
                caster.addSpellsPerDayAdjustment(activate, "Flexible Caster 2", extraSpell2)
            }
        }
    }

    /**
     * Sets the Wellspring Magic class archetype, activates the Wellspring Mage Dedication feat,
     * and updates spell caster data (wellspringMage flag + 1 extra spell per day).
     */
    fun setWellSpringMagic(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass:Boolean) {

        if(dualClass) {
            if (activate) {
                characterBuild.characterData.classArchetypeDual = "CLASS_ARCHETYPE_Wellspring Magic"
            } else {
                characterBuild.characterData.classArchetypeDual = null
            }
        }else{
            if (activate) {
                characterBuild.characterData.classArchetype = "CLASS_ARCHETYPE_Wellspring Magic"
            } else {
                characterBuild.characterData.classArchetype = null
            }
        }
        if (activate) {
            ClassArchetypeEffects.activateAndAddRequiredDedicationFeat(
                dataControl, characterBuild, "ARCHETYPE_Wellspring Mage Dedication", dualClass
            )
        }


        // Update spell caster
        val validClasses = arrayOf("Bard", "Oracle", "Summoner", "Sorcerer", "Psychic")

        // Wellspring Magic uses a different set of allowed classes. It registers a single
        // adjustment under "Wellspring Mage 1" and sets no maxLevel.
        if(dualClass){
            val className = characterBuild.characterData.dualClass

            if (className == null || !validClasses.contains(className)) {
                return
            }
            val caster = characterBuild.hashMapSpellCasters[className] ?: return
            caster.wellspringMage = activate
            caster.addSpellsPerDayAdjustment(activate, "Wellspring Mage 1", SpellCaster.ExtraSpellPerDay(1, 0, -1))

        }else{
            val className = characterBuild.characterData.className
            // As in the flexible setter, a null main class name fails this check and leaves the
            // caster unchanged.
            if (validClasses.contains(className)) {
                val caster = characterBuild.hashMapSpellCasters[className] ?: return
                caster.wellspringMage = activate
                caster.addSpellsPerDayAdjustment(activate, "Wellspring Mage 1", SpellCaster.ExtraSpellPerDay(1, 0, -1))

            }
        }
    }
}
