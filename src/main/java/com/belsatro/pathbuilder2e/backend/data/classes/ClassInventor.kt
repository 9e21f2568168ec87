/*
 * Defines the inventor for the class template. The setters give fixed starting ranks and an
 * Intelligence-indexed key ability. setAwardedPowers stores a class DC schedule and an activation
 * callback that grants Shield Block and level-gated raises, all switched by one flag. The
 * innovation choice is wired in by SpecialsInventor, and no spellcaster is added.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInventor

/**
 * The innovation (armor, weapon or construct) is handled by SpecialsInventor.
 */
class ClassInventor : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_INVENTOR
    }

    override fun setClassFeats() {
        classFeatReference = "Inventor Feat"
        // A class feat comes at level 1 and at every even level, which makes 11 entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Inventor Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // Crafting is always trained, on top of the three free skills counted below.
        listClassTrainedSkills.add("Crafting")
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        // The key ability is a single fixed index, so there is no choice between two abilities
        // here.
        setKeyAbility(intArrayOf(3))
        // Class DC: expert at 9 (Inventive Expertise), master at 17 (Inventive Mastery).
        classMasteryLevels = intArrayOf(1, 9, 17, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Adds Shield Block as a free general feat at level 1 when activating, and takes
                // it away when activate is false.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Shield Block", "GENERAL_Shield Block", "General Feat", 1
                )
                // Simple, martial and unarmed go from 2 to 4 at level 5 and to 6 at level 13
                // (Weapon Mastery).
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Unarmed Attacks", 4)
                // Reflex and Perception each rise from 2 to 4, at levels 7 and 9.
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 7, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 9, "Perception", 4)
                // Fortitude starts at 4 and reaches 6 at 11. Will follows the same 4-to-6 path at
                // 17.
                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 11, "Fortitude", 6)
                // The three armor entries go to 4 at level 13 and to 6 at level 19. Unarmored is
                // included although it has no starting rank here.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Unarmed Attacks", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 17, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Unarmored", 6)
            }
        }
    }

    /**
     * There is nothing to add or remove, so no caster entry is created for this class.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Inventors cast no spells.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // This hands the build to SpecialsInventor, which supplies the innovation choices.
        SpecialsInventor.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_INVENTOR = "Inventor"
    }
}
