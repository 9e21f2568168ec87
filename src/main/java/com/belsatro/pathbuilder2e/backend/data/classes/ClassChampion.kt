/*
 * Defines the Champion class. Fixed overrides assign hit points, save, skill, weapon and armor
 * values. setAwardedPowers installs a ClassDirectCalls object that grants or revokes a free Shield
 * Block feat, a ladder of weapon, armor, save and perception proficiencies, and the Hero's
 * Defiance focus power at level 19. addSpellCaster registers a focus-only caster through
 * Actions.addFakeCasterForFocusCalculations and sets the Divine proficiency ladder. All grants
 * carry source names, and the same names are used to undo them when the activate flag is false.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsChampion
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

class ClassChampion : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_CHAMPION
    }

    override fun setClassFeats() {
        classFeatReference = "Champion Feat"
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Champion Class Specials"
    }

    override fun setHP() {
        hp = 10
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
        listClassTrainedSkills.add("Religion")
        classFreeChoiceSkillTraining = true
        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
        profArmorHeavy = 2
    }

    override fun setAwardedPowers() {
        // Two key-ability options are passed here, where the other classes in these files pass
        // one.
        setKeyAbility(intArrayOf(0, 1))
        hasFocusPoints = true
        classMasteryLevels = intArrayOf(1, 9, 17, 21)
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dc: DataControl, cb: CharacterBuild) {
                dc.managerFeats.activateAndAddFreeFeat(
                    cb, activate, "Champion Shield Block", "GENERAL_Shield Block",
                    "General Feat", 1
                )
                // Weapon categories step to 4 at level 5 and to 6 at level 13 under Weapon
                // Mastery. Armor categories go to 4, 6 and 8 at levels 7, 13 and 17.
                setClassProficiencyAtLevel(activate, cb, "Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, cb, "Weapon Expertise", 5, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, cb, "Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, cb, "Armor Expertise", 7, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, cb, "Armor Expertise", 7, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, cb, "Armor Expertise", 7, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, cb, "Armor Expertise", 7, "Heavy Armor", 4)
                // Saves and perception follow: Fortitude reaches 6 at level 9, Reflex 4 at 9, Will
                // 6 at 11 and Perception 4 at 11.
                setClassProficiencyAtLevel(activate, cb, "Juggernaut", 9, "Fortitude", 6)
                setClassProficiencyAtLevel(activate, cb, "Lightning Reflexes", 9, "Reflex", 4)
                setClassProficiencyAtLevel(activate, cb, "Divine Will", 11, "Will", 6)
                setClassProficiencyAtLevel(activate, cb, "Alterness", 11, "Perception", 4)
                setClassProficiencyAtLevel(activate, cb, "Armor Mastery", 13, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, cb, "Armor Mastery", 13, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, cb, "Armor Mastery", 13, "Unarmored", 6)
                setClassProficiencyAtLevel(activate, cb, "Armor Mastery", 13, "Heavy Armor", 6)
                setClassProficiencyAtLevel(activate, cb, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, cb, "Weapon Mastery", 13, "Unarmed Attacks", 6)
                setClassProficiencyAtLevel(activate, cb, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, cb, "Armor Legendary", 17, "Light Armor", 8)
                setClassProficiencyAtLevel(activate, cb, "Armor Legendary", 17, "Medium Armor", 8)
                setClassProficiencyAtLevel(activate, cb, "Armor Legendary", 17, "Unarmored", 8)
                setClassProficiencyAtLevel(activate, cb, "Armor Legendary", 17, "Heavy Armor", 8)
                // Hero's Defiance adds both a focus-point increase and the power itself. Both
                // calls receive the same activate flag, level 19 and source name.
                Actions.increaseFocusPoints(
                    activate, cb, "Hero's Defiance", GeneralIncreaseItem(
                        19,
                        1
                    )
                )
                Actions.addAwardedPower(
                    activate, cb, "Hero's Defiance", AwardedPower(
                        "Hero's Defiance", 19, 1,
                        CLASS_CHAMPION
                    )
                )
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, cb: CharacterBuild) {
        // Runs before the proficiency step, so the focus caster is registered even if the Divine
        // lookup fails below.
        Actions.addFakeCasterForFocusCalculations(activate, cb, 1, CLASS_CHAMPION, 1, 5)

        val p = cb.getProficiency("Divine")
        // Unlike Bard's Occult ladder, a missing "Divine" proficiency makes p!! throw
        // NullPointerException. Here it is caught and printed, so the method returns normally.
        try {
            if (activate) {
                p!!
                // Divine goes to 2, 4 and 6 at levels 1, 9 and 17, each under its own source name
                // so the else branch can remove every step.
                p.setProficiencyAtLevel(CLASS_CHAMPION, 1, 2)
                p.setProficiencyAtLevel("ChampionExpert", 9, 4)
                p.setProficiencyAtLevel("ChampionMaster", 17, 6)
            } else {
                p!!
                p.removeProficiencyAtLevel(CLASS_CHAMPION)
                p.removeProficiencyAtLevel("ChampionExpert")
                p.removeProficiencyAtLevel("ChampionMaster")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setClassSpecials(dc: DataControl, cb: CharacterBuild) {
        SpecialsChampion.setSpecialMethods(dc, cb)
    }

    companion object {
        const val CLASS_CHAMPION: String = "Champion"
    }
}
