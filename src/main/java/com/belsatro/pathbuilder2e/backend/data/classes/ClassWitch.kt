/*
 * Defines the Witch class as a spellcaster. The overrides set hit points, saves and a
 * simple-weapon proficiency. setAwardedPowers installs an activateClass that, driven by one
 * activate flag, adds or removes the familiar, its four ability selections, a focus point, the
 * Phase Familiar power and level-based proficiency raises. addSpellCaster separately registers a
 * CasterWitch under CLASS_NAME and schedules the build's Arcane proficiency at 2, 4, 6 and 8 for
 * levels 1, 7, 15 and 19, undoing both when activate is false. Class specials come from
 * SpecialsWitch.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsWitch
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterWitch

class ClassWitch : ClassTemplate() {
    companion object{
        const val CLASS_NAME = "Witch"
    }

    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Witch Feat"
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Witch Class Specials"
    }

    override fun setHP() {
        hp = 6
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // No names are added to listClassTrainedSkills, unlike Thaumaturge and Wizard, so only the
        // numSkills count is supplied.
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }


    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(3))
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // The familiar is added at level 1, followed by ability selections at levels 1, 6,
                // 12 and 18; each is a GeneralIncreaseItem(level, 1) under its own numbered
                // section name.
                Actions.addFamiliar(activate, dataControl, characterBuild, "Witch Familiar", 1)
                Actions.addFamiliarAbilitySelection(
                    activate,
                    dataControl,
                    characterBuild,
                    "Witch Familiar 1",
                    GeneralIncreaseItem(1, 1)
                )
                Actions.addFamiliarAbilitySelection(
                    activate,
                    dataControl,
                    characterBuild,
                    "Witch Familiar 2",
                    GeneralIncreaseItem(6, 1)
                )
                Actions.addFamiliarAbilitySelection(
                    activate,
                    dataControl,
                    characterBuild,
                    "Witch Familiar 3",
                    GeneralIncreaseItem(12, 1)
                )
                Actions.addFamiliarAbilitySelection(
                    activate,
                    dataControl,
                    characterBuild,
                    "Witch Familiar 4",
                    GeneralIncreaseItem(18, 1)
                )
                // Both starting grants share the section name "Witch Starting" but go through
                // different actions: one adds an extra focus point and the other adds the Phase
                // Familiar power.
                Actions.increaseFocusPoints(activate, characterBuild, "Witch Starting", GeneralIncreaseItem(1, 1))
                Actions.addAwardedPower(activate, characterBuild, "Witch Starting", AwardedPower("Phase Familiar", 1, 1,"Witch"))
                // Fortitude, Reflex, perception, weapons and unarmored reach 4 between levels 5
                // and 13; Will, already 4 from setSaveProficiencies, reaches 6 at level 17.
                setClassProficiencyAtLevel(activate, characterBuild, "Magical Fortitude", 5, "Fortitude",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 9, "Reflex",4)

                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 11, "Perception",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11,"Simple Weapons",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Defensive Robes", 13, "Unarmored",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 17, "Will",6)


            }
        }
    }

    /**
     * Left empty, so the armor proficiency fields keep their inherited values.
     */
    override fun setArmorProficiencies() {
        //No armor proficiencies
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // The caster map is keyed by CLASS_NAME, so activating twice replaces the stored
        // CasterWitch instead of adding a second one.
        if (activate)
            characterBuild.hashMapSpellCasters[CLASS_NAME] = CasterWitch()
        else
            characterBuild.hashMapSpellCasters.remove(CLASS_NAME)

        // getProficiency returns a nullable value, and the !! below throws if the build holds no
        // "Arcane" proficiency, so that entry must exist before this runs, for activation and
        // removal alike.
        val proficiency = characterBuild.getProficiency("Arcane")

        if (activate) {
            // Entries are named so removal can find them: CLASS_NAME gives 2 at level 1,
            // WitchExpert 4 at 7, WitchMaster 6 at 15 and WitchLegendary 8 at 19; the else branch
            // must list the same four names.
            proficiency!!.setProficiencyAtLevel(CLASS_NAME, 1, 2)
            proficiency.setProficiencyAtLevel(
                "WitchExpert",
                7,
                4
            )
            proficiency.setProficiencyAtLevel(
                "WitchMaster",
                15,
                6
            )
            proficiency.setProficiencyAtLevel(
                "WitchLegendary",
                19,
                8
            )
        } else {
            proficiency!!.removeProficiencyAtLevel(CLASS_NAME)
            proficiency.removeProficiencyAtLevel("WitchExpert")
            proficiency.removeProficiencyAtLevel("WitchMaster")
            proficiency.removeProficiencyAtLevel("WitchLegendary")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsWitch.setSpecialMethods(dataControl,characterBuild)
    }
}
