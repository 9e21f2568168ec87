/*
 * Fills the Rogue's inherited template fields through setter overrides. Unlike the Ranger, it also
 * sets the levels for skill feats and skill increases. activateClass lists level-gated proficiency
 * grants and forwards the activate flag, so the same list adds or removes them; the largest group,
 * at level 13, touches Reflex, Perception, light armor, unarmored and all three weapon groups.
 * addSpellCaster has an empty body, so toggling the class changes no spellcaster here. Special
 * abilities are delegated to SpecialsRogueRemastered.
 */
package com.belsatro.pathbuilder2e.backend.data.classesremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsRogueRemastered

/**
 * Same suppression as the Ranger file, whose setter layout this class repeats.
 */
@Suppress("DuplicatedCode")
class ClassRogueRemastered : ClassTemplate() {

    override fun setClassName() {
        className = CLASS_ROGUE
    }

    override fun setClassFeats() {
        classFeatReference = "Rogue Feat"

        // Class feats come at level 1 and then every even level, eleven entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
        // Twenty entries: a skill feat at every level from 1 to 20.
        skillFeatLevels =
            intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
        // Nineteen entries, covering every level from 2 to 20; level 1 gets no skill increase.
        skillIncreaseLevels =
            intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Rogue Class Specials"
    }

    override fun setHP() {
        // 8, between the Ranger's 10 and the casters' 6.
        hp = 8
    }

    override fun setPerceptionProficiency() {
        // Starts at 4, then Vigilant Senses gives 6 at level 7 and Incredible Senses gives 8 at
        // level 13.
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        // Fortitude starts lowest and reaches 4 through Great Fortitude at 9. Reflex goes to 6 and
        // 8 at levels 7 and 13, and Will goes to 6 through Slippery Mind at 17.
        profFortitude = 2
        profReflex = 4
        profWill = 4
    }

    override fun setNumSkills() {
        // Level 1
        listClassTrainedSkills.add("Stealth")

        // Seven skills counted separately from the named Stealth added above; the two fields are
        // independent, so their order does not matter.
        numSkills = 7
    }

    override fun setWeaponProficiencies() {
        // Both groups start at 2 and reach 4 at level 5. At level 13 they reach 6 under the Master
        // Tricks label rather than a weapon mastery label.
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        // Only light armor is set. Unarmored is left at the template value but is raised alongside
        // light armor at levels 13 and 19.
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        // Five key ability indices, the widest choice of the classes here; they are passed as they
        // stand.
        setKeyAbility(
            intArrayOf(
                0,
                1,
                3,
                4,
                5
            )
        )

        // Four values passed as they stand; the middle two differ from the Ranger's.
        classMasteryLevels = intArrayOf(1, 11, 19, 21)

        // An anonymous object lets activateClass call the inherited setClassProficiencyAtLevel.
        classDirectCalls = object : ClassDirectCalls {
            // The flag runs the same list for both directions, so any change to a label, level or
            // value applies to adding and removing alike.
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // Level 5.Gain Weapon Expertise
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Simple Weapons",
                    4
                )
                // One call per proficiency name, all under the shared Weapon Expertise label.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Unarmed Attacks",
                    4
                )
                // Martial is included here because setWeaponProficiencies started it at 2.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Martial Weapons",
                    4
                )

                // Level 7.  You gain evasion and vigilant senses
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Evasion",
                    7,
                    "Reflex",
                    6
                )
                // Perception moves from its starting 4 to 6.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Vigilant Senses",
                    7,
                    "Perception",
                    6
                )

                // level 9.Gain great fortitude
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Great Fortitude",
                    9,
                    "Fortitude",
                    4
                )

                // Level 13.Gain Improved evasion, incredible senses, light armor expertise and master tricks
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Improved Evasion",
                    13,
                    "Reflex",
                    8
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Incredible Senses",
                    13,
                    "Perception",
                    8
                )
                // Light Armor Expertise raises light armor and unarmored together, as two calls
                // under one label.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Light Armor Expertise",
                    13,
                    "Light Armor",
                    4
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Light Armor Expertise",
                    13,
                    "Unarmored",
                    4
                )
                // Master Tricks is a weapon grant: it lifts simple, unarmed and martial from 4 to
                // 6.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Master Tricks",
                    13,
                    "Simple Weapons",
                    6
                )
                // Same label and level as the call above; only the proficiency name differs.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Master Tricks",
                    13,
                    "Unarmed Attacks",
                    6
                )
                // This completes the three weapon groups that were raised to 4 at level 5.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Master Tricks",
                    13,
                    "Martial Weapons",
                    6
                )

                // Level 17.Gain slippery mind
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Slippery Mind",
                    17,
                    "Will",
                    6
                )

                // Level 19.Gain Light Armor Mastery
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Light Armor Mastery",
                    19,
                    "Light Armor",
                    6
                )
                // Light Armor Mastery moves both categories from 4 to 6, matching the pair raised
                // at level 13.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Light Armor Mastery",
                    19,
                    "Unarmored",
                    6
                )

            }
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Forwards both objects unchanged to SpecialsRogueRemastered.
        SpecialsRogueRemastered.setSpecialMethods(dataControl, characterBuild)
    }

    // Rogues have no spellcaster to add
    public override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {

    }

    companion object {
        /**
         * Name constant, read by setClassName.
         */
        const val CLASS_ROGUE = "Rogue"
    }
}
