package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of automaton heritages and ancestry feats ("AUTOMATON_<name>").
 */
object FeatEffectMethodsAutomaton {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Arcana and Crafting, and Additional Lore for Automaton Lore.
        hashMapFeatEffects["AUTOMATON_Automaton Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Arcana", "Crafting").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Automaton Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // The lore comes as the Additional Lore general feat and rises at 3rd, 7th and 15th level.
                Actions.addAncestralLore(activate, dataControl, characterBuild, level, featRef, "Automaton")
            }
        }

        // Heritage: the fist deals 1d6 damage with no penalty for lethal unarmed attacks, as the monk's
        // Powerful Fist, which the weapon code checks to raise the fist's die.
        hashMapFeatEffects["AUTOMATON_Warrior Automaton"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Monk Class Specials", "Powerful Fist"
                )
            }
        }

        // The enhancement of one 1st- or 5th-level automaton feat the character has. The rows of
        // "Automaton Ancestry Enhancements" are named as their feats and get their effects here.
        hashMapFeatEffects["AUTOMATON_Lesser Augmentation"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Lesser Augmentation", level)
                    specialInfo.textDescription = "Choose one of your 1st- or 5th-level automaton feats to gain its enhancement."
                    val choices = HashMap<String, SpecialInformation>()
                    for ((name, enhancement) in dataControl.managerSpecials.getCopyOfSpecials(characterBuild, ENHANCEMENTS)) {
                        if (enhancement.level > 5 ||
                            !FeatPrereq.hasFeatByLevel(characterBuild, featRef, level, "AUTOMATON_$name")) continue
                        // Options apply at this feat's level, and so do the choices nested in them.
                        enhancement.level = level
                        if (name == "Automaton Lore") setAutomatonLoreEnhancement(enhancement, "$featRef Enhancement")
                        choices[name] = enhancement
                    }
                    specialInfo.hashMapSpecialChoices["Select Enhancement"] = choices
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, specialInfo)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }

    private const val ENHANCEMENTS = "Automaton Ancestry Enhancements"

    /** Automaton Lore becomes expert, and Arcana or Crafting expert (master if it already was). */
    private fun setAutomatonLoreEnhancement(enhancement: SpecialInformation, reference: String) {
        enhancement.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                level: Int, specialInformation: SpecialInformation?
            ) {
                Actions.setProficiencyAtLevel(activate, characterBuild, reference, level, "Lore: Automaton", 4)
            }
        }
        val skills = HashMap<String, SpecialInformation>()
        for (skill in arrayOf("Arcana", "Crafting")) {
            val option = SpecialInformation(skill, enhancement.level)
            option.textDescription = "$skill becomes expert, or master if it already was expert."
            option.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    Actions.setProficiencyExpertOrMaster(activate, characterBuild, skill, reference, level)
                }
            }
            skills[skill] = option
        }
        // A map of its own: the copy shares its choice map with the loaded list.
        enhancement.hashMapSpecialChoices = hashMapOf<String, HashMap<String, SpecialInformation>?>("Select Skill" to skills)
    }
}
