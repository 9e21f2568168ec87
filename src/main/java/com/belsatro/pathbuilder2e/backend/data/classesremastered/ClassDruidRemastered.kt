/*
 * Gives ClassTemplate the druid's fixed class values through its set* overrides. setAwardedPowers
 * then installs a ClassDirectCalls object whose activateClass grants or withdraws Shield Block and
 * each level-gated proficiency raise, all with one activate flag. Spellcasting is delegated to
 * ClassDruid's caster setup, and class specials to SpecialsDruidRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassDruid
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsDruidRemastered

/**
 * Remastered druid: prepared primal caster keyed by Wisdom; the order (skill, order feat, order
 * spell and Focus Points) comes from SpecialsDruidRemastered.
 */
class ClassDruidRemastered : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_DRUID
    }

    override fun setClassFeats() {
        classFeatReference = "Druid Feat"
        // A class feat at every even level from 2 through 20, ten in all.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Druid Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        // Ranks step by 2 (0 untrained, 2 trained, 4 expert, 6 master, 8 legendary), so Will
        // starts at expert and the other saves at trained.
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Nature")
        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(4))
        hasFocusPoints = true
        // ManagerClasses.getKeyAbilityRef returns this only for a class with focus points and no
        // spellcaster entry.
        focusPointAbilityRef = 4

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // The same activate flag adds or removes every grant below, so calling it with
                // false undoes exactly what true applied.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Shield Block", "GENERAL_Shield Block", "General Feat", 1
                )
                setClassProficiencyAtLevel(activate, characterBuild, "Fortitude Expertise", 3, "Fortitude", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Perception Expertise", 3, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Reflex Expertise", 5, "Reflex", 4)
                // The two Weapon Expertise entries share a name but raise different proficiencies
                // at level 11.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Wild Willpower", 11, "Will", 6)
                // Three entries under one feature name raise light armor, medium armor and
                // unarmored to expert at level 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Unarmored", 4)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Reuses the original druid's spellcaster setup rather than defining a separate one.
        ClassDruid.addDruidCaster(activate, characterBuild)
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsDruidRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_DRUID = "Druid"
    }
}
