package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of goloma heritages and ancestry feats ("GOLOMA_<name>").
 */
object FeatEffectMethodsGoloma {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Medicine, Survival and Goloma Lore.
        hashMapFeatEffects["GOLOMA_Goloma Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Medicine", "Survival").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Goloma Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Goloma Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Goloma")
            }
        }

        // Heritage: detect magic as an arcane innate cantrip.
        hashMapFeatEffects["GOLOMA_Vigilant Goloma"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Detect magic as an innate cantrip, heightened like other cantrips.
                // Tradition 0 is arcane; the caster is named after the heritage and keyed by that name.
                Actions.addSetSpellsCaster(
                    activate, dataControl, characterBuild, "Vigilant Goloma", 0, 0, level,
                    arrayOf("Detect Magic"), intArrayOf(0)
                )
            }
        }
    }
}
