package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of vanara heritages and ancestry feats ("VANARA_<name>").
 */
object FeatEffectMethodsVanara {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Acrobatics, Nature and Vanara Lore.
        hashMapFeatEffects["VANARA_Vanara Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Acrobatics", "Nature").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Vanara Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Vanara Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Vanara")
            }
        }

        // Heritage: one divine cantrip of the player's choice as an innate spell.
        hashMapFeatEffects["VANARA_Ragdyan Vanara"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One open cantrip slot; the cantrip must not deal damage or cause direct harm.
                // Tradition 1 is divine; the caster is named after the heritage and keyed by that name.
                Actions.addSetSpellsCaster(activate, dataControl, characterBuild, "Ragdyan Vanara", 1, 0, 1, level)
            }
        }
    }
}
