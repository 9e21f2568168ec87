/*
 * Fills the Wizard's inherited template fields with the same layout as the Witch, but without any
 * familiar. Arcana is a named trained skill. activateClass forwards one flag through a short list
 * of level-gated proficiency grants. addSpellCaster stores or removes a CasterWizard under
 * "Wizard" and sets or removes four Wizard-prefixed stages on the build's "Arcane" proficiency,
 * which must already exist for the !! calls to succeed. Special abilities are delegated to
 * SpecialsWizardRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsWizardRemastered
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterWizard

class ClassWizardRemastered : ClassTemplate() {


    override fun setClassName() {
        className = CLASS_WIZARD
    }

    override fun setClassFeats() {
        classFeatReference = "Wizard Feat"

        // Ten class feat levels from 2 to 20, none at level 1.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Wizard Class Specials"
    }

    override fun setHP() {
        // 6, the same value as the Witch.
        hp = 6
    }

    override fun setPerceptionProficiency() {
        // Starts at 2 and reaches 4 through Alertness at level 11.
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        // Will reaches 6 at level 17. Here Reflex reaches 4 at level 5 and Fortitude at level 9,
        // the reverse of the Witch's order.
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // Arcana is added as a named skill; numSkills counts two more on top of it.
        listClassTrainedSkills.add("Arcana")

        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        // Only simple weapons are set, yet unarmed attacks also reach 4 at level 11.
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        // No armor proficiencies
    }

    override fun setAwardedPowers() {

        // A single key ability index, so this class offers no choice.
        setKeyAbility(
            intArrayOf(
                3,
            )
        )

        // classMasteryLevels is not set, so the template value stays in place.
        classDirectCalls = object : ClassDirectCalls {
            // One list serves both directions, so changing an argument affects activation and
            // deactivation alike.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // level 5
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Lightning Reflexes",
                    5,
                    "Reflex",
                    4
                )

                // level 9
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Magical Fortitude",
                    9,
                    "Fortitude",
                    4
                )

                // level 11
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Alertness",
                    11,
                    "Perception",
                    4
                )
                // Uses the label "Wizard Weapon Expertise" rather than the Witch's "Weapon
                // Expertise", and lists unarmed attacks before simple weapons.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Wizard Weapon Expertise",
                    11,
                    "Unarmed Attacks",
                    4
                )
                // Simple weapons go from the starting 2 to 4 at level 11.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Wizard Weapon Expertise",
                    11,
                    "Simple Weapons",
                    4
                )

                // level 13, gain Defensive Robes
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Defensive Robes",
                    13,
                    "Unarmored",
                    4
                )

                // level 17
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

    /**
     * Same pattern as the Witch, keyed by "Wizard"; deactivation removes by that same key.
     */
    public override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate)
            characterBuild.hashMapSpellCasters.put("Wizard", CasterWizard())
        else
            characterBuild.hashMapSpellCasters.remove("Wizard")

        // !! throws if the build has no Arcane proficiency, and by that point the caster map has
        // already been updated.
        val proficiency: Proficiency? = characterBuild.getProficiency("Arcane")
        if (activate) {
            // Stages: 2 from level 1, 4 from level 7, 6 from level 15 and 8 from level 19, each
            // under its own Wizard-prefixed key.
            proficiency!!.setProficiencyAtLevel(
                "Wizard",
                1,
                2
            )
            proficiency!!.setProficiencyAtLevel(
                "WizardExpert",
                7,
                4
            )
            proficiency!!.setProficiencyAtLevel(
                "WizardMaster",
                15,
                6
            )
            proficiency!!.setProficiencyAtLevel(
                "WizardLegendary",
                19,
                8
            )

        } else {
            // These keys must match the four set above exactly for removal to reach them.
            proficiency!!.removeProficiencyAtLevel("Wizard")
            proficiency!!.removeProficiencyAtLevel("WizardExpert")
            proficiency!!.removeProficiencyAtLevel("WizardMaster")
            proficiency!!.removeProficiencyAtLevel("WizardLegendary")
        }

    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Forwards both objects unchanged to SpecialsWizardRemastered.
        SpecialsWizardRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        /**
         * Name constant, read by setClassName.
         */
        const val CLASS_WIZARD = "Wizard"
    }
}
