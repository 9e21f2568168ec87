/*
 * Fills the feat-effect map with handlers for human heritages and ancestry feats, each keyed
 * "HUMAN_<name>". Every handler's activateFeat is called with activate true to apply and false to
 * undo, and it passes featRef along so that what it adds is filed under that reference. Half-Elf
 * and Half-Orc only add low-light vision. Skilled Heritage builds a special with one option per
 * skill, and picking an option grants trained and later expert proficiency. Natural Ambition
 * offers a 1st-level class feat as a sub-choice. Skilled Heritage's undo reads back the special
 * that its apply step stored at index level - 1, so both calls must pass the same level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of human heritages and ancestry feats ("HUMAN_<name>").
 */
object FeatEffecsMethodsHuman {
    /**
     * Assigning into the map replaces any earlier handler with the same key, so when several
     * registrations write one key, the last one to run wins.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: low-light vision. Elf feat access is handled by FeatGetter.
        hashMapFeatEffects["HUMAN_Half-Elf"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // This uses the same special name and "Universal" source as the other low-light
                // vision heritages, so it is added and removed the same way.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Low-Light Vision"
                )
            }
        }

        // Heritage: low-light vision. Orc feat access is handled by FeatGetter.
        hashMapFeatEffects["HUMAN_Half-Orc"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Low-Light Vision"
                )
            }
        }

        // Heritage: trained in a chosen skill, expert in it at 5th level.
        hashMapFeatEffects["HUMAN_Skilled Heritage"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in the chosen skill, expert in it from 5th level.
                if (activate) {
                    // The parent special holds only the description and the option map; it has no
                    // effect of its own, and the work happens in whichever option is picked.
                    val specialInfo = SpecialInformation("Skilled Heritage", level)
                    specialInfo.textDescription = "Choose a skill: you become trained in it, and an expert in it at 5th level."
                    // The options are keyed by skill name, so a name repeated in the skill list
                    // would leave only its last option.
                    val choices = HashMap<String, SpecialInformation>()
                    for (skill in dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)) {
                        val choice = SpecialInformation(skill, level)
                        choice.textDescription = "You become trained in $skill, and an expert in it at 5th level."
                        // Each option captures its own skill and featRef, so its effect knows
                        // which proficiency to set when the option is picked or unpicked.
                        choice.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, specialLevel: Int, specialInformation: SpecialInformation?
                            ) {
                                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, specialLevel, skill, 2)
                                // The expert step is filed under featRef + "5" so that it is
                                // tracked apart from the trained step. maxOf keeps it from
                                // starting before 5th level: specialLevel 1 gives 5, and
                                // specialLevel 7 gives 7.
                                Actions.setProficiencyAtLevel(
                                    activate, characterBuild, featRef + 5, maxOf(specialLevel, 5), skill, 4
                                )
                            }
                        }
                        choices[skill] = choice
                    }
                    // The key is the label of the one choice group that this special offers.
                    specialInfo.hashMapSpecialChoices["Select Skill"] = choices
                    // Specials are indexed by level - 1.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone before the special is dropped; afterwards nothing would
                    // lead back to it.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    // When nothing was stored under featRef at this level, only the removal below
                    // runs.
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }

        // A 1st-level class feat.
        hashMapFeatEffects["HUMAN_Natural Ambition"] = object : FeatEffect() {
            // The sub-choice draws from the list named by the class name plus " Feat" (for example
            // "Fighter Feat" for a fighter) at feat level 1, and it is filed as "<featRef> Class
            // Feat".
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A 1st-level feat of the character's class, offered as a child choice of this feat.
                Actions.addFeatSubChoice(
                    activate, dataControl, characterBuild, featChoice,
                    characterBuild.characterData.className + " Feat", 1, "$featRef Class Feat"
                )
            }
        }
    }
}
