/*
 * Defines the Cleric class by filling the template fields from its setup hooks: name, feat levels,
 * hp, perception, save and weapon values, skills and a single key ability option. The direct calls
 * object raises or removes proficiencies at fixed levels depending on its activate flag.
 * addSpellCaster does the same for two caster entries and for the "Divine" proficiency. Class
 * specials are handed to SpecialsClericRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsClericRemastered
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterCleric
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterClericFont

class ClassClericRemastered : ClassTemplate() {
    // Class Basics.
    override fun setClassName() {
        className = CLASS_CLERIC
    }

    // Class Feat
    override fun setClassFeats() {
        classFeatReference = "Cleric Feat"
        // Feats come at every even level from 2 to 20, ten entries in all.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Cleric Class Specials"
    }

    // Defense Proficiency
    override fun setHP() {
        hp = 8
    }

    /**
     * No armor values are set, so whatever the template holds stays in place.
     */
    override fun setArmorProficiencies() {}
    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    // Class Proficiencies;
    override fun setNumSkills() {
        // Religion goes into the trained list rather than a choice list, and the free choice flag
        // is set alongside the count of 2.
        numSkills = 2
        // Add Religion to Class Skills
        listClassTrainedSkills.add("Religion")

        // Add Free Choice Skill Training
        classFreeChoiceSkillTraining = true
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    /**
     * With a single key ability option, DualClass.getMainDualClassKeyAbility returns it without
     * looking at the character's selection.
     */
    override fun setAwardedPowers() {
        // Set KeyAbility.
        keyAbility = intArrayOf(4)

        // Set the Direct Calls.
        classDirectCalls = object : ClassDirectCalls {
            // Called with activate true to apply and false to undo, so one list of calls serves
            // both. Each call ties a feature name to a level, a target proficiency and a value;
            // for example, "Resolve" at level 9 puts Will at 6.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Alterness",
                    5,
                    "Perception",
                    4
                )
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 9, "Will", 6)
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Lightning Reflexes",
                    11,
                    "Reflex",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Divine Defense",
                    13,
                    "Unarmored",
                    4
                )
            }
        }
    }

    // SpellCasting
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Add or remove the Spell Caster Types.
        if (activate) {
            // Entries are keyed by name, and the removal branch below uses the same two keys.
            characterBuild.hashMapSpellCasters["Cleric"] = CasterCleric()
            characterBuild.hashMapSpellCasters["Cleric Font"] = CasterClericFont()
        } else {
            characterBuild.hashMapSpellCasters.remove("Cleric")
            characterBuild.hashMapSpellCasters.remove("Cleric Font")
        }

        // Get Divine Proficiency to allow setting or removing it.
        val divineProficiency: Proficiency? = characterBuild.getProficiency("Divine")

        // Set or remove the Trained Proficiency.
        if (activate) {
            // Trained at Level 1
            divineProficiency!!.setProficiencyAtLevel("Cleric", 1, 2)
        } else {
            // Both branches require characterBuild to already hold a "Divine" proficiency, because
            // the lookup result is forced non-null. Removal is keyed by the "Cleric" source name
            // that was given when it was set.
            divineProficiency!!.removeProficiencyAtLevel("Cleric")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // All Cleric specials setup is delegated to SpecialsClericRemastered.
        SpecialsClericRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        // Class Labels
        const val CLASS_CLERIC: String = "Cleric"
    }
}
