/*
 * Sets the fighter's numbers for the class template and installs an activation callback. The
 * callback grants Shield Block and walks a long ladder of level-gated raises for saves,
 * Perception, armor and weapons. Advanced weapons are tracked one rank behind the other weapon
 * groups at each step. Class specials are wired by SpecialsFighterRemastered. The same activate
 * flag flows through every call, so removing the class runs the identical list in reverse effect.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsFighterRemastered

/**
 * Legacy fighter. It is also the template for a missing or unknown class name. The fighter's
 * specials (Combat Flexibility, weapon group mastery, Battlefield Surveyor) are the same in both
 * books, so it shares SpecialsFighterRemastered.
 */
class ClassFighter : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_FIGHTER
    }

    override fun setClassFeats() {
        classFeatReference = "Fighter Feat"
        // A class feat comes at level 1 and at every even level, which makes 11 entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Fighter Class Specials"
    }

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

    override fun setNumSkills() {
        // Three free skills. The two entries in the choice list are alternatives for one trained
        // skill, not two grants.
        numSkills = 3
        // Acrobatics or Athletics, the player's choice.
        listClassChoiceSkillTraining.add("Athletics")
        listClassChoiceSkillTraining.add("Acrobatics")
    }

    override fun setWeaponProficiencies() {
        // The fighter starts one rank higher than most classes: expert in simple, martial and
        // unarmed, and trained in advanced.
        profWeaponSimple = 4
        profWeaponMartial = 4
        profWeaponAdvanced = 2
        profWeaponUnarmed = 4
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
        // Heavy armor is trained here, which is why each armor step in activateClass includes a
        // heavy armor line.
        profArmorHeavy = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(0, 1))
        // Class DC: trained at 1, expert at 11 (Fighter Expertise), master at 19.
        classMasteryLevels = intArrayOf(1, 11, 19, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Adds Shield Block as a free general feat at level 1, or removes it when activate
                // is false.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Shield Block", "GENERAL_Shield Block", "General Feat", 1
                )
                // Will is the one trained save at level 1 (2), and Bravery brings it to 4 at level
                // 3.
                setClassProficiencyAtLevel(activate, characterBuild, "Bravery", 3, "Will", 4)
                // Perception starts at 4, so Battlefield Surveyor at 7 takes it to 6.
                setClassProficiencyAtLevel(activate, characterBuild, "Battlefield Surveyor", 7, "Perception", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 9, "Fortitude", 6)

                // All four armor entries, unarmored included, go to 4 at level 11 and to 6 at 17
                // (Armor Mastery).
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Heavy Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Expertise", 11, "Unarmored", 4)

                // Weapon Legend at 13 takes simple, martial and unarmed from 4 to 6 but advanced
                // only from 2 to 4. This keeps the one-rank gap.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Advanced Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Legend", 13, "Unarmed Attacks", 6)

                // Reflex starts at 4 and reaches 6 here at level 15.
                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 15, "Reflex", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Heavy Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor Mastery", 17, "Unarmored", 6)

                // At 19 the three main groups reach 8 while advanced reaches 6. For example, an
                // advanced weapon goes 2, then 4 at 13, then 6 at 19.
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Simple Weapons", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Martial Weapons", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Advanced Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Versatile Legend", 19, "Unarmed Attacks", 8)
            }
        }
    }

    /**
     * Nothing is registered or removed for either value of activate.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Fighters cast no spells.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // The legacy class passes the same build to the remastered specials setup, so both share
        // one set of special methods.
        SpecialsFighterRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_FIGHTER = "Fighter"
    }
}
