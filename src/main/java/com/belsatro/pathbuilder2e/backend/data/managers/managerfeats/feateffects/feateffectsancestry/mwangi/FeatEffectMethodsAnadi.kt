package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of anadi heritages and ancestry feats ("ANADI_<name>").
 */
object FeatEffectMethodsAnadi {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Crafting, Survival and Anadi Lore.
        hashMapFeatEffects["ANADI_Anadi Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Crafting", "Survival").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Anadi Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Anadi Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Anadi")
            }
        }

        // Heritage: the human form matches a common Medium humanoid ancestry, with the Adopted Ancestry
        // feat for it.
        hashMapFeatEffects["ANADI_Adaptive Anadi"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Adopted Ancestry", "General Feat", level
                )
            }
        }
    }
}
