/*
 * Filters a skill choice down to the skills that may be picked. Each skill's rank is judged
 * through getProficiencyAtLevelExcludingReferences, with listExcludedReferences left out. The
 * inherited loresOnly, level and multipleSelection decide which candidates are checked, and
 * requiredTrainingLevel, when set, narrows them.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

@Suppress("unused")
class SetSkillsIncrease(
    reference: String,
    numChoices: Int,
    multipleSelection: ArrayList<String>,
    backupSelection: ArrayList<String>,
    level: Int,
    val listExcludedReferences: ArrayList<String>
) : TrainedOnlySkillChoice(
    reference,
    numChoices,
    multipleSelection,
    backupSelection,
    level
) {

    /**
     * Null turns the rank filter off; otherwise it is compared against ranks on the
     * Proficiency.PROFICIENCY_ scale.
     */
    var requiredTrainingLevel: Int? = null

    override fun getSkillsForAdapter(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): ArrayList<String> {
        // Scans every skill proficiency on the build, keeping names containing "Lore: "; a lore
        // passes when no rank is required or its rank is at least the required one, so with
        // TRAINED (2) required a lore at EXPERT (4) is listed.
        if (loresOnly) {
            // Return Lores only
            val availableSkillAdapterReturn: ArrayList<String> = ArrayList()
            for (skillName in characterBuild.listAllSkillProficiencies) {
                var isAvailable = false
                var proficiencyValue = 0
                if (skillName.contains("Lore: ")) {
                    //Get the current proficiency, to check if we have lores available
                    val proficiency = characterBuild.getProficiency(skillName)
                    // A lore with no Proficiency object counts as 0, so it passes only when
                    // requiredTrainingLevel is null or 0.
                    if (proficiency != null) proficiencyValue =
                        proficiency.getProficiencyAtLevelExcludingReferences(
                            level,
                            listExcludedReferences
                        )
                    if (requiredTrainingLevel == null) {
                        isAvailable = true
                    } else {
                        if (proficiencyValue >= requiredTrainingLevel!!) {
                            isAvailable = true
                        }
                    }
                    if (isAvailable) availableSkillAdapterReturn.add(skillName)
                }
            }
            return availableSkillAdapterReturn
        } else {
            // Here the rank must equal the required one exactly, unlike the at-least test for
            // lores: with TRAINED required, a skill already at EXPERT is left out.
            if (requiredTrainingLevel != null) {
                //Only return skills of the specific proficiency level
                val availableSkills = ArrayList<String>()
                for (s in multipleSelection!!) {
                    val proficiency = characterBuild.getProficiency(s)
                    // Every selected name needs a Proficiency on the build, or the !! throws a
                    // NullPointerException.
                    val shortName = proficiency!!.getProficiencyAtLevelExcludingReferences(
                        level,
                        listExcludedReferences
                    )
                    if (requiredTrainingLevel == shortName) {
                        availableSkills.add(s)
                    }
                }
                return availableSkills
            } else return  multipleSelection!!
        }
    }

}
