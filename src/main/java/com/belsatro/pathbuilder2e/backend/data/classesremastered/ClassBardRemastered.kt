/*
 * Sets up the remastered bard: class data, two awarded powers, a focus pool and level-based
 * proficiency raises. All of these are applied or withdrawn through the activate flag.
 * addSpellCaster installs a CasterBard and stacks the Occult ranks by level. Muse choices are
 * wired by SpecialsBard.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsBard
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterBard

/**
 * Remastered bard: spontaneous occult caster keyed by Charisma, with the composition cantrip
 * Courageous Anthem and the focus spell Counter Performance. Muses come from SpecialsBard.
 */
class ClassBardRemastered : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_BARD
    }

    override fun setClassFeats() {
        classFeatReference = "Bard Feat"
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Bard Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Occultism")
        listClassTrainedSkills.add("Performance")
        numSkills = 4
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(5))
        // Both powers are listed at set-up, while the focus pool for Counter Performance is
        // granted separately in activateClass.
        listAwardedPowers.add(AwardedPower("Courageous Anthem", 1, 0, true, CLASS_BARD))
        listAwardedPowers.add(AwardedPower("Counter Performance", 1, 1, CLASS_BARD))
        hasFocusPoints = true

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Uses the same GeneralIncreaseItem arguments as the psychic's psi cantrip pool,
                // here under the Counter Performance source.
                Actions.increaseFocusPoints(activate, characterBuild, "Counter Performance", GeneralIncreaseItem(1, 1))
                // Each raise is tied to a level and source name, and the same calls with activate
                // false withdraw them. Values step 4 expert, 6 master, 8 legendary.
                setClassProficiencyAtLevel(activate, characterBuild, "Reflex Expertise", 3, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Fortitude Expertise", 9, "Fortitude", 4)
                // Will reaches master at 9 and legendary at 17 under Greater Performer's Heart.
                setClassProficiencyAtLevel(activate, characterBuild, "Performer's Heart", 9, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Perception Mastery", 11, "Perception", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Bard Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Bard Weapon Expertise", 11, "Unarmed Attacks", 4)
                // Light armor and unarmored defense go to expert together at 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Greater Performer's Heart", 17, "Will", 8)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            // A fresh CasterBard replaces any caster already stored under the Bard key.
            characterBuild.hashMapSpellCasters[CLASS_BARD] = CasterBard()
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_BARD)
        }
        // Throws if the build has no Occult proficiency, in both branches.
        val proficiency = characterBuild.getProficiency("Occult")!!
        if (activate) {
            // Trained at 1, expert at 7, master at 15, legendary at 19. Removal must use these
            // same four source names to find them.
            proficiency.setProficiencyAtLevel(CLASS_BARD, 1, 2)
            proficiency.setProficiencyAtLevel("BardExpert", 7, 4)
            proficiency.setProficiencyAtLevel("BardMaster", 15, 6)
            proficiency.setProficiencyAtLevel("BardLegendary", 19, 8)
        } else {
            proficiency.removeProficiencyAtLevel(CLASS_BARD)
            proficiency.removeProficiencyAtLevel("BardExpert")
            proficiency.removeProficiencyAtLevel("BardMaster")
            proficiency.removeProficiencyAtLevel("BardLegendary")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Muse choices and their effects are wired by SpecialsBard.
        SpecialsBard.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_BARD = "Bard"
    }
}
