/*
 * Defines the Thaumaturge class data. The overrides fill in hit points, starting proficiencies,
 * class feat levels and trained skills. setAwardedPowers installs a ClassDirectCalls object whose
 * activateClass applies or withdraws every level-based grant according to its activate flag. Those
 * grants go through Actions, the feat manager and the inherited setClassProficiencyAtLevel, and
 * each is tagged with a section name such as "Weapon Expertise" and a level between 1 and 19.
 * Class specials are delegated to SpecialsThaumaturge, and addSpellCaster does nothing, so this
 * class puts no entry in the build's spell caster map.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SetSkillsIncrease
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsThaumaturge
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.DamageIncreaseItem

class ClassThaumaturge : ClassTemplate() {
    companion object{
        const val CLASS_NAME = "Thaumaturge"
    }

    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Thaumaturge Feat"
        // Unlike the Witch and Wizard lists, this one begins at level 1, so there is a class feat
        // slot at creation as well as at every even level up to 20.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Thaumaturge Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        // Proficiency values step by 2: in the addSpellCaster methods below, 4, 6 and 8 are tagged
        // Expert, Master and Legendary, so perception here starts one step above the 2 given to
        // Reflex and weapons.
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // These four names are repeated as listClassSkills inside activateClass for the Expertise
        // and Mastery choices, so a change here must be mirrored there.
        listClassTrainedSkills.add("Arcana")
        listClassTrainedSkills.add("Nature")
        listClassTrainedSkills.add("Occultism")
        listClassTrainedSkills.add("Religion")
        numSkills = 3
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
        // The key ability is passed as a bare index; the same 5 is given as the ability reference
        // for the Esoteric lore below.
        setKeyAbility(intArrayOf(5))
        // Witch and Wizard leave classMasteryLevels unset; only this class assigns it.
        classMasteryLevels = intArrayOf(1, 9, 17, 21)
        // Every call inside activateClass receives the same activate flag, so one pass both grants
        // the features (true) and strips them (false); any new grant added here must take that
        // flag too or it will survive deactivation.
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {

                // The lore rank rises under four separate section names: it is added at level 1 by
                // the call below, then reaches 4 at level 3, 6 at level 7 and 8 at level 15
                // through the three setProficiencyAtLevel calls.
                val loreReference = "Esoteric Lore 1"
                Actions.addLoreAndTrainedWithAbilityRef(
                    activate,
                    dataControl,
                    characterBuild,
                    1,
                    loreReference,
                    "Esoteric",
                    5
                )
                // The title names the lore by the "Esoteric" string passed above, so renaming one
                // needs the other changed.
                var title = "Lore: Esoteric"
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Esoteric Lore 2",
                    3,
                    title,
                    4
                )
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Esoteric Lore 3",
                    7,
                    title,
                    6
                )
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Esoteric Lore 4",
                    15,
                    title,
                    8
                )

                // This Actions call takes characterBuild before activate, the reverse of its
                // neighbours; the item is filed under the key "Implements Empowerment".
                Actions.addDamageIncreaseItem(
                    characterBuild,
                    activate,
                    "Implements Empowerment", DamageIncreaseItem(1, "1", "physical", "Implements Empowerment Applied", 2))
                // Grants "GENERAL_Dubious Knowledge" for free at level 1 with "Esoteric Lore" as
                // its source, in the "General Feat" category; the "GENERAL_" prefix is part of the
                // feat key as passed.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Esoteric Lore",
                    "GENERAL_Dubious Knowledge",
                    "General Feat",
                    1
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Lightning Reflexes",
                    3,
                    "Reflex",
                    4
                )

                // The three Weapon Expertise calls share one section name and level 5 but target
                // different proficiencies, so simple, unarmed and martial all reach 4 together.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Expertise",
                    5,
                    "Simple Weapons",
                    4
                )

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

                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Resolve",
                    7,
                    "Will",
                    6
                )

                // listProfSkills is read from the build when activateClass runs, so the offered
                // skills reflect the build at that moment; the Mastery choice below fetches its
                // own list again.
                val listClassSkills = arrayListOf("Arcana", "Nature", "Occultism", "Religion")
                val listProfSkills = dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)
                val listExcludeSkills = arrayListOf<String>()
                // Apart from their names, the 9 here and the 17 in the Mastery choice are the only
                // values that differ between the two SetSkillsIncrease objects; both exclude
                // nothing.
                val thaumExpertise = SetSkillsIncrease(
                    "Thaumaturge Expertise",
                    1,
                    listClassSkills,
                    listProfSkills,
                    9,
                    listExcludeSkills
                )
                // The title is set after construction; both choices use "Thaumaturge", and their
                // section names keep them apart.
                thaumExpertise.title = "Thaumaturge"
                Actions.addTrainedOnlySkillChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    "Thaumaturge Expertise",
                    thaumExpertise
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Vigilant Senses",
                    9,
                    "Perception",
                    6
                )
                // Medium Armor Expertise lifts light, medium and unarmored to 4 at level 11, and
                // Medium Armor Mastery at 19 repeats the trio at 6.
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
                // Will reaches 8 at level 13 through Greater Resolve after Resolve's 6 at level 7,
                // and Weapon Mastery at 13 takes all three weapon groups to 6.
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Greater Resolve",
                    13,
                    "Will",
                    8
                )

                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Weapon Mastery",
                    13,
                    "Simple Weapons",
                    6
                )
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
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Juggernaut",
                    15,
                    "Fortitude",
                    6
                )
                val thaumMastery = SetSkillsIncrease(
                    "Thaumaturge Mastery",
                    1,
                    listClassSkills,
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                    17,
                    arrayListOf<String>()
                )
                thaumMastery.title = "Thaumaturge"
                Actions.addTrainedOnlySkillChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    "Thaumaturge Mastery",
                    thaumMastery
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Mastery",
                    19,
                    "Light Armor",
                    6
                )

                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Mastery",
                    19,
                    "Medium Armor",
                    6
                )
                setClassProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Medium Armor Mastery",
                    19,
                    "Unarmored",
                    6
                )

            }
        }
    }

    /**
     * Special behaviour comes from SpecialsThaumaturge, which receives the same dataControl and
     * build.
     */
    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsThaumaturge.setSpecialMethods(dataControl, characterBuild)
    }

    /**
     * Leaving this empty means activating a Thaumaturge adds nothing to hashMapSpellCasters and
     * sets no spellcasting proficiency.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // no caster
    }
}
