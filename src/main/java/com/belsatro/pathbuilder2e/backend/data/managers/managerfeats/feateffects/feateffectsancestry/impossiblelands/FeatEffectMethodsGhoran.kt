/*
 * Fills the map handed in with two ghoran effects: a lore feat that offers two skill choices plus
 * a lore, and a heritage that offers a skill picker. Each activateFeat applies its grant when
 * activate is true and reverses it when false, with featRef passed on both calls so the reversal
 * reaches what was stored. The heritage stores its special in
 * characterBuild.hashMapSpecialInformation at index level - 1. Its removal reads that special back
 * before deleting it, so the picked option can still be undone.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of ghoran heritages and ancestry feats ("GHORAN_<name>").
 */
object FeatEffectMethodsGhoran {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Nature, Diplomacy and Ghoran Lore.
        hashMapFeatEffects["GHORAN_Ghoran Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Nature", "Diplomacy").withIndex()) {
                    // For featRef "G", Nature gets "G2" and Diplomacy "G3". Both calls build the
                    // references the same way, so removal targets the same choices.
                    val skillRef = featRef + (index + 2)
                    // Built anew on every call, including removal. Only the reference handed to
                    // addTrainedOnlySkillChoice links the two calls.
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Ghoran Lore"
                    // With activate false, the same skillRef withdraws the choice that was added
                    // earlier.
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Ghoran Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Ghoran")
            }
        }

        // Heritage: trained in a chosen skill, expert in it at 5th level.
        hashMapFeatEffects["GHORAN_Ancient Ash"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Each option carries its own SpecialEffect bound to its skill, so the picked
                // option applies that skill alone.
                if (activate) {
                    val specialInfo = SpecialInformation("Ancient Ash", level)
                    specialInfo.textDescription = "Choose a skill: you become trained in it, and an expert in it at 5th level."
                    val choices = HashMap<String, SpecialInformation>()
                    // The options come from the skills known at activation time. A skill that
                    // shows up later is offered only after the heritage is activated again.
                    for (skill in dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)) {
                        val choice = SpecialInformation(skill, level)
                        choice.textDescription = "You become trained in $skill, and an expert in it at 5th level."
                        choice.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, specialLevel: Int, specialInformation: SpecialInformation?
                            ) {
                                // The trained grant starts at specialLevel, the level the special
                                // system passes in, and is stored under featRef itself.
                                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, specialLevel, skill, 2)
                                // The expert grant uses its own reference, featRef + 5 ("G"
                                // becomes "G5"), so it does not overwrite the trained grant. maxOf
                                // holds it back until 5th level: taken at 1 it applies from 5,
                                // taken at 7 it applies from 7.
                                Actions.setProficiencyAtLevel(
                                    activate, characterBuild, featRef + 5, maxOf(specialLevel, 5), skill, 4
                                )
                            }
                        }
                        // Options are keyed by skill name, so a name that appears twice keeps only
                        // the last option.
                        choices[skill] = choice
                    }
                    specialInfo.hashMapSpecialChoices["Select Skill"] = choices
                    // Specials are indexed by level - 1.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone before the special is dropped; afterwards nothing would
                    // lead back to it.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    // Null when nothing was stored under featRef at that level; then only the
                    // removal below runs. A missing level - 1 entry makes the !! above throw.
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    // Removing a key that is absent leaves the map unchanged.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
