/*
 * Defines the Investigator class: it fills the template's fields with fixed values and builds a
 * ClassDirectCalls object whose activateClass applies or undoes the class's grants on a
 * CharacterBuild. That method scans the general feats for skill feats tied to the character's
 * qualifying skills and hands the resulting id list to nine Skill Lessons feat choices. It then
 * schedules the proficiency raises by level. Class specials go to SpecialsInvestigator, no
 * spellcaster entry is added, and a static helper reports whether the chosen methodology is
 * Alchemical Sciences.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInvestigator
import kotlin.jvm.JvmStatic

class ClassInvestigator : ClassTemplate() {

    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Investigator Feat"
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
        // Skill increases come at every level from 2 through 20, which is 19 entries, so this list
        // is far denser than classFeatLevels.
        skillIncreaseLevels = intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Investigator Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 4
        profWill = 4
    }

    override fun setNumSkills() {
        // Society is added to the fixed trained skills, on top of the four free skill picks
        // counted by numSkills.
        listClassTrainedSkills.add("Society")
        numSkills = 4
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(3))
        classMasteryLevels = intArrayOf(1, 9, 19, 21)
        classDirectCalls = object : ClassDirectCalls {
            // The same activate flag goes to every helper below, so one list of calls both grants
            // the features (true) and withdraws them (false).
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // general skill feats requiring a skill whose abilityRef is 3 or higher
                val listSingleTrainedSkillFeats: ArrayList<String> = ArrayList()
                // The candidate feats come from the general-feat map for the build's remastered
                // setting, so the two rule sets can give different lists.
                val mapFeats = dataControl.managerFeats.getHashMapFeats("General Feat", characterBuild.isRemastered)
                for (name in mapFeats.keys) {
                    val featInformation = mapFeats[name]!!
                    // getTraits is matched as text, case-sensitively, so any traits string
                    // containing "Skill" passes. Feats without required proficiencies are skipped.
                    if (featInformation.getTraits().contains("Skill", false) && featInformation.hashMapRequiredProficiences != null) {
                        for (proficiency in featInformation.hashMapRequiredProficiences!!.keys) {
                            // A requirement key can list alternatives separated by "||". For
                            // example, "Acrobatics||Athletics" gives two lookups, and either skill
                            // can qualify the feat.
                            for (skill in proficiency.split("||")) {
                                val skillProficiency = characterBuild.getSkillProficiency(skill)
                                if (skillProficiency != null && skillProficiency.abilityRef >= 3) {
                                    // A feat can match through several skills or keys, so this
                                    // check keeps each id once.
                                    if (!listSingleTrainedSkillFeats.contains(featInformation.id)) {
                                        listSingleTrainedSkillFeats.add(featInformation.id)
                                    }
                                }
                            }
                        }
                    }
                }
                // The loop runs for levels 3, 5, 7 … 19 and stops when level reaches 21, giving
                // nine choices. Each key "Skill Lessons $level" is distinct, so no choice replaces
                // another.
                var level = 3
                while (level <= 20) {
                    Actions.addFeatChoice(activate, dataControl, characterBuild, "Skill Lessons $level", getSkillLessonFeatChoice(listSingleTrainedSkillFeats, level))
                    level += 2
                }
                // Each call ties a named feature and the level it is gained to a new proficiency
                // value. Several calls can share one feature name, as Weapon Expertise does for
                // three weapon groups.
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Unarmed Attacks", 4)
                // Perception starts at 4 and is raised to 6 here and to 8 at level 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Vigilant Senses", 7, "Perception", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Great Fortitude", 9, "Fortitude", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 11, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Incredible Senses", 13, "Perception", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Unarmed Attacks", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 15, "Reflex", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Greater Resolve", 17, "Will", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Unarmored", 6)
            }
        }
    }

    /**
     * The body is empty, so the Investigator adds or removes no spellcaster entry.
     */
    override fun addSpellCaster(
        activate: Boolean,
        characterBuild: CharacterBuild
    ) {
    }

    override fun setClassSpecials(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        SpecialsInvestigator.setSpecialMethods(dataControl, characterBuild)
    }

    /**
     * Every Skill Lessons choice receives the same list instance, because listFeatIds is assigned
     * as it is and not copied. The choice is shown under the "Skillful Lesson" header as a "Skill
     * Feat" of the given level.
     */
    private fun getSkillLessonFeatChoice(
        listFeatIds: ArrayList<String>,
        level: Int
    ): FeatChoice {
        val featChoice = FeatChoice()
        featChoice.specificHeader = "Skillful Lesson"
        featChoice.level = level
        featChoice.featType = "Skill Feat"
        featChoice.listFeatIDs = listFeatIds
        return featChoice
    }

    companion object {
        const val CLASS_NAME = "Investigator"

        @JvmStatic
        fun isAlchemicalSciences(characterBuild: CharacterBuild): Boolean {
            val selection =
                characterBuild.characterData.getSpecialSelection("Methodology", "Select Methodology")
            return selection != null && selection == "Alchemical Sciences"
        }
    }
}
