/*
 * Describes the Ranger as a ClassTemplate subclass: a chain of setter overrides writes values into
 * inherited fields, namely the class name, feat and specials references, hit points, starting
 * proficiency values, trained skills and key ability choices. setAwardedPowers also installs a
 * ClassDirectCalls object whose activateClass replays a list of level-gated proficiency grants. It
 * passes its activate flag through, so one list serves both adding and removing the class.
 * addSpellCaster delegates to Actions instead of storing a caster object, and setClassSpecials
 * hands the build to SpecialsRangerRemastered. The class keeps no state beyond the inherited
 * fields these overrides fill.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsRangerRemastered

/**
 * ClassRogueRemastered carries the same suppression and repeats this setter layout almost line for
 * line.
 */
@Suppress("DuplicatedCode")
class ClassRangerRemastered : ClassTemplate() {

    override fun setClassName() {
        // The name comes from the companion constant, so comparisons can use CLASS_RANGER rather
        // than repeating the literal.
        className = CLASS_RANGER
    }

    override fun setClassFeats() {
        classFeatReference = "Ranger Feat"

        // Eleven feat levels: level 1, then every even level through 20.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Ranger Class Specials"
    }

    override fun setHP() {
        // 10, the highest of the four remastered classes alongside it (Rogue 8, Witch and Wizard
        // 6).
        hp = 10
    }

    override fun setPerceptionProficiency() {
        // Starts at 4 on the same scale the level grants use. Vigilant Senses raises it to 6 at
        // level 7 and Incredible Senses to 8 at level 15.
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        // Will starts lowest at 2 and reaches 4 through Iron Will at level 3. Reflex goes to 6 and
        // 8 through Evasion and Improved Evasion, and Fortitude to 6 through Juggernaut at level
        // 11.
        profFortitude = 4
        profReflex = 4
        profWill = 2
    }

    override fun setNumSkills() {
        // numSkills is a count kept apart from the named skills that follow; Nature and Survival
        // are added on top of it.
        numSkills = 4

        listClassTrainedSkills.add("Nature")
        listClassTrainedSkills.add("Survival")
    }

    override fun setWeaponProficiencies() {
        // Both groups start at 2. Weapon Expertise moves them, plus unarmed attacks, to 4 at level
        // 5, and Weapon Mastery moves all three to 6 at level 13.
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        // Unarmored is not set here, yet it receives grants at levels 11 and 19 alongside light
        // and medium armor.
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        // Two key ability choices, passed as indices without further meaning in this class.
        setKeyAbility(intArrayOf(0, 1))

        // Four level values handed to the template as they stand.
        classMasteryLevels = intArrayOf(1, 9, 17, 21)

        // An anonymous object, so that activateClass can call template members such as
        // setClassProficiencyAtLevel directly.
        classDirectCalls = object : ClassDirectCalls {
            // Each call passes the flag, the build, a feature label, the level it applies from,
            // the proficiency name and the value. Because the same list runs for both flag values,
            // changing any argument changes activation and deactivation together.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // Level 3.Gain Iron Will
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Iron Will",
                    3,
                    "Will",
                    4
                )

                // Level 5.Gain Weapon Expertise
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Simple Weapons",
                    4
                )
                // Grants are made per proficiency name, so one feature needs a separate call for
                // each of simple, unarmed and martial.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Unarmed Attacks",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Martial Weapons",
                    4
                )

                // Level 7. Gain Evasion and Vigilant Senses
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Evasion",
                    7,
                    "Reflex",
                    6
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Vigilant Senses",
                    7,
                    "Perception",
                    6
                )

                // Level 11.Gain Juggernaut and Medium Armor Expertise
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Juggernaut",
                    11,
                    "Fortitude",
                    6
                )
                // Medium Armor Expertise sets light armor, medium armor and unarmored to 4, one
                // call each under the same label.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Expertise",
                    11,
                    "Light Armor",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Expertise",
                    11,
                    "Medium Armor",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Expertise",
                    11,
                    "Unarmored",
                    4
                )
                // Passes level 9 even though it is written among the level 11 grants; it sets
                // Primal to 4.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Ranger Expertise",
                    9,
                    "Primal",
                    4
                )

                // Level 13.Gain weapon mastery
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Mastery",
                    13,
                    "Simple Weapons",
                    6
                )
                // Weapon Mastery repeats the three expertise targets at 6.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Mastery",
                    13,
                    "Unarmed Attacks",
                    6
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Mastery",
                    13,
                    "Martial Weapons",
                    6
                )

                // Level 15.Gain improved evasion and incredible senses
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Improved Evasion",
                    15,
                    "Reflex",
                    8
                )
                // Perception reaches 8 here, after starting at 4 and reaching 6 at level 7.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Incredible Senses",
                    15,
                    "Perception",
                    8
                )

                // Level 19.Gain second skin
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Second Skin",
                    19,
                    "Light Armor",
                    6
                )
                // Second Skin raises the same three armor categories from 4 to 6.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Second Skin",
                    19,
                    "Medium Armor",
                    6
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Second Skin",
                    19,
                    "Unarmored",
                    6
                )

            }
        }
    }

    /**
     * Unlike the Witch and Wizard, this puts no caster into hashMapSpellCasters. It forwards the
     * flag, the build and the arguments 1, "Ranger", 3 and 4 to Actions unchanged.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        Actions.addFakeCasterForFocusCalculations(
            activate,
            characterBuild,
            1,
            "Ranger",
            3,
            4
        )
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Forwards both objects unchanged, which keeps the handling of special abilities in
        // SpecialsRangerRemastered rather than here.
        SpecialsRangerRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        /**
         * Shared name constant, also read by setClassName.
         */
        const val CLASS_RANGER = "Ranger"
    }
}
