/*
 * Defines the Wizard class as an arcane spellcaster that is proficient in a fixed list of weapons
 * rather than a weapon category. setWeaponProficiencies fills listProficientWeapons, and the
 * activateClass installed by setAwardedPowers walks that list to give each weapon 4 at level 11,
 * so the list must be filled before activateClass runs. The same activate flag applies or
 * withdraws every raise. addSpellCaster stores a CasterWizard under CLASS_WIZARD and schedules the
 * Arcane proficiency at levels 1, 7, 15 and 19. Special behaviour is delegated to SpecialsWizard.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsWizard
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterWizard

class ClassWizard : ClassTemplate() {
    companion object{
        /**
         * This constant serves as the class name, the caster map key and the name of the first
         * Arcane proficiency entry.
         */
        const val CLASS_WIZARD = "Wizard"
    }

    override fun setClassName() {
        className = CLASS_WIZARD
    }

    override fun setClassFeats() {
        classFeatReference = "Wizard Feat"
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Wizard Class Specials"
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
        listClassTrainedSkills.add("Arcana")
        // Arcana is the only skill listed as class-trained, alongside a numSkills of 2.
        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        // Weapons are named individually and no profWeaponSimple is set; activateClass raises
        // exactly these names, "Touch" included.
        listProficientWeapons.add("Club")
        listProficientWeapons.add("Dagger")
        listProficientWeapons.add("Heavy Crossbow")
        listProficientWeapons.add("Crossbow")
        listProficientWeapons.add("Staff")
        listProficientWeapons.add("Touch")
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(3))
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Lightning Reflexes",
                    5,
                    "Reflex",
                    4
                )

                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Magical Fortitude",
                    9,
                    "Fortitude",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Alertness",
                    11,
                    "Perception",
                    4
                )
                var sectionName:String
                // Each weapon in listProficientWeapons gets its own setIndividualWeaponProficiency
                // call, all under "Wizard Weapon Expertise" at level 11 with value 4; the six
                // names give six entries, and an empty list would skip this raise entirely.
                for (weaponName in listProficientWeapons) {
                    sectionName = "Wizard Weapon Expertise"
                    Actions.setIndividualWeaponProficiency(
                        activate,
                        dataControl,
                        characterBuild,
                        sectionName,
                        11,
                        weaponName,
                        4
                    )
                }

                // Unarmed attacks share the same section name and level but go through the
                // class-wide setClassProficiencyAtLevel rather than the per-weapon action.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Wizard Weapon Expertise",
                    11,
                    "Unarmed Attacks",
                4
                )
                // Unarmored rises to 4 at level 13; setArmorProficiencies grants no armor.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Defensive Robes",
                    13,
                    "Unarmored",
                    4
                )
                // Will, which starts at 4, reaches 6 at level 17.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Resolve",
                    17,
                    "Will",
                    6
                )
            }
        }
    }

    override fun setArmorProficiencies() {
        //No armor proficiencies
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate)
            // Keyed by CLASS_WIZARD, so a second activation replaces the stored CasterWizard
            // rather than adding another.
            characterBuild.hashMapSpellCasters[CLASS_WIZARD] = CasterWizard()
        else
            characterBuild.hashMapSpellCasters.remove(CLASS_WIZARD)

        // The !! calls below throw when the build has no "Arcane" proficiency, on activation and
        // on removal alike.
        val proficiency = characterBuild.getProficiency("Arcane")

        if (activate) {
            // There are four named entries: CLASS_WIZARD gives 2 from level 1, WizardExpert 4 at
            // 7, WizardMaster 6 at 15 and WizardLegendary 8 at 19.
            proficiency!!.setProficiencyAtLevel(CLASS_WIZARD, 1, 2)
            proficiency.setProficiencyAtLevel(
                "WizardExpert",
                7,
                4
            )
            proficiency.setProficiencyAtLevel(
                "WizardMaster",
                15,
                6
            )
            proficiency.setProficiencyAtLevel(
                "WizardLegendary",
                19,
                8
            )
        } else {
            // Removal passes only the entry names, so these must match the four names used when
            // activating.
            proficiency!!.removeProficiencyAtLevel(CLASS_WIZARD)
            proficiency.removeProficiencyAtLevel("WizardExpert")
            proficiency.removeProficiencyAtLevel("WizardMaster")
            proficiency.removeProficiencyAtLevel("WizardLegendary")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Special behaviour comes from SpecialsWizard, which receives the same dataControl and
        // build.
        SpecialsWizard.setSpecialMethods(dataControl,characterBuild)
    }
}
