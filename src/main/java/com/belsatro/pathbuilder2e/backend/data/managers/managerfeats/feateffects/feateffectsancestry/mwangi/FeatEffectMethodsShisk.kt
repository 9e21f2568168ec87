package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of shisk heritages and ancestry feats ("SHISK_<name>").
 */
object FeatEffectMethodsShisk {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Society, Occultism and Shisk Lore.
        hashMapFeatEffects["SHISK_Shisk Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Society", "Occultism").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Shisk Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Shisk Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Shisk")
            }
        }

        // Heritage: trained in a Lore and in another Intelligence- or Wisdom-based skill, expert in both
        // at 5th level.
        hashMapFeatEffects["SHISK_Lorekeeper Shisk"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    // An option that makes its skill trained, then expert from 5th level, under reference.
                    fun trainedThenExpert(skill: String, reference: String): SpecialInformation {
                        val choice = SpecialInformation(skill, level)
                        choice.textDescription = "You become trained in $skill, and an expert in it at 5th level."
                        choice.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, specialLevel: Int, specialInformation: SpecialInformation?
                            ) {
                                Actions.setProficiencyAtLevel(activate, characterBuild, reference, specialLevel, skill, 2)
                                Actions.setProficiencyAtLevel(
                                    activate, characterBuild, reference + 5, maxOf(specialLevel, 5), skill, 4
                                )
                            }
                        }
                        return choice
                    }
                    val specialInfo = SpecialInformation("Lorekeeper Shisk", level)
                    specialInfo.textDescription = "Choose a Lore and another Intelligence- or Wisdom-based skill: you become trained in both, and an expert in them at 5th level."
                    // The lores offered are the ones on the sheet when the choice is read; the stored map holds
                    // those present now, so the choice is listed.
                    val loreGenerator = object : SpecialInformation.OnTheFlyHashMapGenerator {
                        override fun generateHashMap(characterBuild: CharacterBuild?): HashMap<String, SpecialInformation> {
                            val lores = HashMap<String, SpecialInformation>()
                            for (skill in characterBuild?.listAllSkillProficiencies ?: arrayListOf<String>()) {
                                if (skill.startsWith("Lore: ")) lores[skill] = trainedThenExpert(skill, featRef + "Lore")
                            }
                            return lores
                        }
                    }
                    specialInfo.hashMapSpecialChoices["Select Lore"] = loreGenerator.generateHashMap(characterBuild)
                    specialInfo.addOnTheFlyGenerator("Select Lore", loreGenerator)
                    val skills = HashMap<String, SpecialInformation>()
                    for (skill in arrayOf("Arcana", "Crafting", "Occultism", "Society", "Medicine", "Nature", "Religion", "Survival")) {
                        skills[skill] = trainedThenExpert(skill, featRef + "Skill")
                    }
                    specialInfo.hashMapSpecialChoices["Select Skill"] = skills
                    // Specials are indexed by level - 1.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen options are undone before the special is dropped; afterwards nothing would
                    // lead back to them.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
