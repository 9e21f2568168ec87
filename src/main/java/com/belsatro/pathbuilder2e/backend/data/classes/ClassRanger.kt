/*
 * Sets up the ranger's class data: hit points, trained skills, weapon and armor ranks, and a
 * Strength-or-Dexterity key ability. activateClass holds the level-based proficiency raises and
 * applies or withdraws all of them with one flag. Spellcasting is limited to a call into the
 * focus-calculation helper. The class specials are wired by SpecialsRangerRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsRangerRemastered

/**
 * Legacy ranger. Hunter's Edge and its edges work the same in both books, so it shares
 * SpecialsRangerRemastered.
 */
class ClassRanger : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_RANGER
    }

    override fun setClassFeats() {
        classFeatReference = "Ranger Feat"
        // Class feats come at level 1 and at every even level up to 20.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Ranger Class Specials"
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
        numSkills = 4
        listClassTrainedSkills.add("Nature")
        listClassTrainedSkills.add("Survival")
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
        // Strength (0) or Dexterity (1).
        setKeyAbility(intArrayOf(0, 1))
        // Class DC: expert at 9 (Ranger Expertise), master at 17 (Masterful Hunter).
        classMasteryLevels = intArrayOf(1, 9, 17, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Each call runs for both activation and removal with the same source name, level
                // and value. Values step 4 expert, 6 master, 8 legendary.
                setClassProficiencyAtLevel(activate, characterBuild, "Iron Will", 3, "Will", 4)

                // Simple weapons, martial weapons and unarmed attacks move together: expert at 5
                // here, master at 13 under Weapon Mastery.
                setClassProficiencyAtLevel(activate, characterBuild, "Ranger Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Ranger Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Ranger Weapon Expertise", 5, "Unarmed Attacks", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 7, "Reflex", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Vigilant Senses", 7, "Perception", 6)

                // Warden spells follow the class DC.
                setClassProficiencyAtLevel(activate, characterBuild, "Ranger Expertise", 9, "Primal", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 11, "Fortitude", 6)
                // Medium Armor Expertise also raises light armor and unarmored defense. All three
                // go to expert at 11 and to master at 19 under Second Skin.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Unarmored", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Unarmed Attacks", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Improved Evasion", 15, "Reflex", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Incredible Senses", 15, "Perception", 8)

                // Primal reaches master at 17, matching the 1, 9, 17 steps in classMasteryLevels.
                // The fourth entry there, 21, lies beyond level 20, the last level in the feat
                // list.
                setClassProficiencyAtLevel(activate, characterBuild, "Masterful Hunter", 17, "Primal", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Second Skin", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Second Skin", 19, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Second Skin", 19, "Unarmored", 6)
            }
        }
    }

    /**
     * This method does not write hashMapSpellCasters itself. It only calls the focus-calculation
     * helper, passing the activate flag through.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Warden spells are primal focus spells keyed by Wisdom.
        Actions.addFakeCasterForFocusCalculations(activate, characterBuild, 1, CLASS_RANGER, 3, 4)
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Hunter's Edge choices and their effects are wired by the shared remastered helper with
        // the same DataControl and build.
        SpecialsRangerRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_RANGER = "Ranger"
    }
}
