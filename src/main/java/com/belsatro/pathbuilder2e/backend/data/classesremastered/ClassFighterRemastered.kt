/*
 * Defines the Fighter class by filling template fields: name, feats from level 1, hp, perception,
 * save, weapon and armor values, skill choices, two key ability options and mastery levels. Its
 * direct calls object grants or removes the Shield Block free feat along with a long list of
 * level-gated proficiency raises, all driven by one activate flag. No spellcaster is registered,
 * and specials go to SpecialsFighterRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsFighterRemastered

class ClassFighterRemastered : ClassTemplate() {
    // Class Basics.
    override fun setClassName() {
        className = CLASS_FIGHTER
    }

    // Class Feat
    override fun setClassFeats() {
        classFeatReference = "Fighter Feat"
        // Unlike the Cleric list, this one starts at level 1, giving eleven entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Fighter Class Specials"
    }

    // Defense Proficiency
    override fun setHP() {
        hp = 10
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 4
        profWill = 2
    }

    // Class Proficiencies;
    override fun setNumSkills() {
        // Athletics and Acrobatics go into the choice list, not the trained list, and DualClass
        // exposes that list through its main and secondary choice-skill getters.
        numSkills = 3
        // Add Athletics and Acrobatics as Class Choices
        listClassChoiceSkillTraining.add("Athletics")
        listClassChoiceSkillTraining.add("Acrobatics")
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 4
        profWeaponMartial = 4
        profWeaponAdvanced = 2
        profWeaponUnarmed = 4
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
        profArmorHeavy = 2
    }

    /**
     * With two key ability options, DualClass returns the character's selection when it matches
     * one of them and otherwise falls back to the first option, 0.
     */
    override fun setAwardedPowers() {
        // Set KeyAbility.
        keyAbility = intArrayOf(0, 1)

        // Set the Mastery Levels.
        classMasteryLevels = intArrayOf(1, 11, 19, 21)

        // Set the Direct Calls.
        classDirectCalls = object : ClassDirectCalls {
            // The same arguments are used on activation and deactivation, so the Shield Block free
            // feat is added or removed at level 1 through managerFeats depending only on the flag.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // Assign (or remove) a Free Feat.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Shield Block",
                    "GENERAL_Shield Block",
                    "General Feat",
                    1
                )

                setClassProficiencyAtLevel(activate, characterBuild, "Bravery", 3, "Will", 4)
                setClassProficiencyAtLevel(
                    activate, characterBuild,
                    "Battlefield Survivor", 7,
                    "Perception", 6
                )

                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 9, "Fortitude", 6)

                // Armor Expertise
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Light Armor", 4)
                // Armor Expertise repeats the feature name once per target, covering the three
                // armor types and Unarmored, all at level 11 with value 4.
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Heavy Armor", 4)

                // Weapon Legend.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Martial Weapons", 6)
                // Advanced Weapons stays one step behind the other weapon groups: 4 here against
                // their 6, and 6 against their 8 at level 19.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Advanced Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Unarmed Attacks", 6)

                // Evasion raises Reflex to 6 at level 15, from the 4 set in setSaveProficiencies.
                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 15, "Reflex", 6)

                // Armor Mastery
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Unarmored", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Heavy Armor", 6)

                // Versatile Legend.
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Simple Weapons", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Martial Weapons", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Advanced Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Unarmed Attacks", 8)
            }
        }
    }

    // SpellCasting
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
    }

    /**
     * Specials setup is delegated. addSpellCaster above is empty, so no caster entries are ever
     * added or removed for this class.
     */
    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsFighterRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    /**
     * This label becomes className through setClassName.
     */
    companion object {
        // Class Labels
        const val CLASS_FIGHTER: String = "Fighter"
    }
}
