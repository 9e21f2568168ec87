/*
 * Defines the magus for the class template. Its fixed numbers are a two-entry key ability array, a
 * focus pool keyed to ability index 3, and martial and armor training. Activation adds the Conflux
 * focus pool and a ladder of level-gated raises. addSpellCaster registers a CasterMagus under
 * "Magus" and staged Arcane ranks, ending at master (6) with no legendary step. Studies and
 * studious spells come from SpecialsMagus. Each method takes one activate flag, so the same code
 * grants and revokes.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsMagus
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterMagus

/**
 * Bounded arcane caster (CasterMagus under "Magus"); the hybrid study and studious spells come
 * from SpecialsMagus.
 */
class ClassMagus : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_MAGUS
    }

    override fun setClassFeats() {
        classFeatReference = "Magus Feat"
        // A class feat comes at level 1 and at every even level, which makes 11 entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Magus Class Specials"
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
        listClassTrainedSkills.add("Arcana")
        // Arcana is always trained, in addition to two free skills.
        numSkills = 2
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
        setKeyAbility(intArrayOf(0, 1))
        hasFocusPoints = true
        // The focus ability index, 3, is not one of the key ability indices above, so focus spells
        // use a separate ability.
        focusPointAbilityRef = 3

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Conflux spells start with a pool of 1 Focus Point.
                Actions.increaseFocusPoints(activate, characterBuild, "Conflux Spells", GeneralIncreaseItem(1, 1))
                // Reflex and the three weapon groups all reach expert (4) at level 5. The weapons
                // then reach 6 at 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 5, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Unarmed Attacks", 4)
                // Level 9 raises Perception from 2 to 4 and Will from 4 to 6.
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 9, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 9, "Will", 6)
                // Armor expertise comes at 11 and mastery at 17. Both cover light, medium and
                // unarmored.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 11, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Unarmed Attacks", 6)
                // Fortitude starts at 4 and reaches 6 at level 15.
                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 15, "Fortitude", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 17, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 17, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 17, "Unarmored", 6)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // The map is keyed by CLASS_MAGUS, so a second activation replaces the caster rather than
        // adding another.
        if (activate) {
            characterBuild.hashMapSpellCasters[CLASS_MAGUS] = CasterMagus()
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_MAGUS)
        }
        // Expert at 9, master at 17.
        val proficiency = characterBuild.getProficiency("Arcane")!!
        if (activate) {
            // Arcane gets three named steps: trained at 1, expert at 9 and master at 17. The
            // removal branch must use these same three names to undo all of them.
            proficiency.setProficiencyAtLevel(CLASS_MAGUS, 1, 2)
            proficiency.setProficiencyAtLevel("MagusExpert", 9, 4)
            proficiency.setProficiencyAtLevel("MagusMaster", 17, 6)
        } else {
            proficiency.removeProficiencyAtLevel(CLASS_MAGUS)
            proficiency.removeProficiencyAtLevel("MagusExpert")
            proficiency.removeProficiencyAtLevel("MagusMaster")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // This delegates to SpecialsMagus, which supplies the hybrid study and studious spell
        // choices.
        SpecialsMagus.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_MAGUS = "Magus"
    }
}
