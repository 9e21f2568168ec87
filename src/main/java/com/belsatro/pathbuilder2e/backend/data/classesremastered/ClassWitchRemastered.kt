/*
 * Fills the Witch's inherited template fields. activateClass first adds a familiar and four
 * familiar ability selections, then applies the level-gated proficiency grants, with one flag
 * driving both adding and removing. addSpellCaster does two things together: it stores or removes
 * a CasterWitch under "Witch" in the build's spellcaster map, and it sets or removes four staged
 * values on the build's "Arcane" proficiency. The build must already hold an Arcane proficiency
 * when addSpellCaster runs, because the lookup result is forced with !!. Special abilities go to
 * SpecialsWitchRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsWitchRemastered
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterWitch

class ClassWitchRemastered : ClassTemplate() {


    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Witch Feat"

        // Ten class feat levels starting at 2. Unlike the Ranger and Rogue, level 1 has none.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Witch Class Specials"
    }

    override fun setHP() {
        // 6, shared with the Wizard.
        hp = 6
    }

    override fun setPerceptionProficiency() {
        // Starts at 2 and reaches 4 only through Alertness at level 11.
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        // Will starts highest at 4 and reaches 6 at level 17. Fortitude and Reflex reach 4 at
        // levels 5 and 9.
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // Three skills, with no named trained skill added, unlike the Wizard's Arcana.
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        // Only simple weapons are set. Unarmed attacks are still raised to 4 together with simple
        // weapons at level 11.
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

        // classMasteryLevels is not set here, so it keeps whatever value the template gives it.
        classDirectCalls = object : ClassDirectCalls {
            // Only the familiar calls receive dataControl; the proficiency grants below take just
            // the flag and the build.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // level 1
                Actions.addFamiliar(activate, dataControl, characterBuild, "Witch Familiar", 1)
                // Four selections with distinct labels. Each holds a GeneralIncreaseItem whose
                // first argument steps 1, 6, 12 and 18 and whose second is 1, and each is passed
                // to Actions as it stands.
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

                // level 5
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Magical Fortitude",
                    5,
                    "Fortitude",
                    4
                )

                // level 9
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Lightning Reflexes",
                    9,
                    "Reflex",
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
                // Weapon Expertise covers only simple and unarmed here, the two weapon entries
                // this class has.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    11,
                    "Simple Weapons",
                    4
                )
                // Unarmed attacks get 4 from level 11 even though setWeaponProficiencies never set
                // them.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    11,
                    "Unarmed Attacks",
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
     * The caster is keyed by "Witch", and deactivation removes that same key, so the string must
     * match in both branches.
     */
    public override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate)
            characterBuild.hashMapSpellCasters.put("Witch", CasterWitch())
        else
            characterBuild.hashMapSpellCasters.remove("Witch")

        // In either branch, !! throws a NullPointerException if the build has no Arcane
        // proficiency, after the caster map has already been changed.
        val proficiency: Proficiency? = characterBuild.getProficiency("Arcane")
        if (activate) {
            // Four stages on one proficiency, each under its own key: 2 from level 1, 4 from level
            // 7, 6 from level 15 and 8 from level 19. The Expert, Master and Legendary suffixes
            // name those steps.
            proficiency!!.setProficiencyAtLevel(
                "Witch",
                1,
                2
            )
            proficiency!!.setProficiencyAtLevel(
                "WitchExpert",
                7,
                4
            )
            proficiency!!.setProficiencyAtLevel(
                "WitchMaster",
                15,
                6
            )
            proficiency!!.setProficiencyAtLevel(
                "WitchLegendary",
                19,
                8
            )

        } else {
            // Removal takes only the keys, which must stay identical to those passed to
            // setProficiencyAtLevel above.
            proficiency!!.removeProficiencyAtLevel("Witch")
            proficiency!!.removeProficiencyAtLevel("WitchExpert")
            proficiency!!.removeProficiencyAtLevel("WitchMaster")
            proficiency!!.removeProficiencyAtLevel("WitchLegendary")
        }

    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Forwards both objects unchanged to SpecialsWitchRemastered.
        SpecialsWitchRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        /**
         * Name constant, read by setClassName.
         */
        const val CLASS_NAME = "Witch"
    }
}
