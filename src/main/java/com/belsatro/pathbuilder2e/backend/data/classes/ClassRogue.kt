/*
 * Defines the legacy rogue's class data: class-feat, skill-feat and skill-increase levels, six
 * named weapons on top of simple weapons, and a five-way key ability choice. activateClass loops
 * over listProficientWeapons, which setWeaponProficiencies fills. The per-weapon raises therefore
 * cover only the weapons already in that list when the class is activated. Racket choices and
 * effects come from SpecialsRogueRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsRogueRemastered

/**
 * Legacy rogue: a skill feat every level, a skill increase every level from 2, and a racket
 * (shared with the remastered rogue specials) that may change the key ability.
 */
class ClassRogue : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_ROGUE
    }

    override fun setClassFeats() {
        classFeatReference = "Rogue Feat"
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
        // Twenty entries: a skill feat at every level from 1 to 20.
        skillFeatLevels = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
        // Nineteen entries, every level from 2 to 20; level 1 gets no skill increase.
        skillIncreaseLevels = intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Rogue Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 4
        profWill = 4
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Stealth")
        numSkills = 7
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        // These names feed the Weapon Tricks and Master Tricks loops in activateClass. Adding a
        // weapon here also gives it expert at 5 and master at 13.
        listProficientWeapons.add("Hand Crossbow")
        listProficientWeapons.add("Rapier")
        listProficientWeapons.add("Sap")
        listProficientWeapons.add("Shortbow")
        listProficientWeapons.add("Composite Shortbow")
        listProficientWeapons.add("Shortsword")
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        // Dexterity, or the racket's ability: Strength (ruffian), Intelligence (mastermind),
        // Wisdom or Charisma (scoundrel, eldritch trickster).
        setKeyAbility(intArrayOf(1, 0, 3, 4, 5))
        // Class DC: expert at 11 (Rogue Expertise), master at 19 (Master Strike).
        classMasteryLevels = intArrayOf(1, 11, 19, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Weapon Tricks: simple weapons, unarmed attacks and the rogue weapons.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Tricks", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Tricks", 5, "Unarmed Attacks", 4)
                // Individual weapons go through a separate helper under the source name Rogue
                // Weapon Tricks, distinct from the Weapon Tricks name used for the weapon
                // categories.
                for (weaponName in listProficientWeapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, "Rogue Weapon Tricks", 5, weaponName, 4
                    )
                }

                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 7, "Reflex", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Vigilant Senses", 7, "Perception", 6)
                // Fortitude only reaches expert, at 9, while Reflex and Perception go to master at
                // 7 and to legendary at 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Great Fortitude", 9, "Fortitude", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Improved Evasion", 13, "Reflex", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Incredible Senses", 13, "Perception", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Master Tricks", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Master Tricks", 13, "Unarmed Attacks", 6)
                // Same loop as at level 5, now to master (6) under Rogue Master Tricks. Removal
                // reuses this name and level to find the entries.
                for (weaponName in listProficientWeapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, "Rogue Master Tricks", 13, weaponName, 6
                    )
                }

                // Will goes from its starting expert to master at 17; light armor and unarmored
                // reach master at 19.
                setClassProficiencyAtLevel(activate, characterBuild, "Slippery Mind", 17, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Unarmored", 6)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Rogues cast no spells of their own.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Racket choices and their effects are wired by the shared remastered helper.
        SpecialsRogueRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_ROGUE = "Rogue"
    }
}
