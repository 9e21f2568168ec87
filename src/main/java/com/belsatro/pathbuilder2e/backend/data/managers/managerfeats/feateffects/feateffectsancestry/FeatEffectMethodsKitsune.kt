package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of kitsune heritages and ancestry feats ("KITSUNE_<name>").
 */
object FeatEffectMethodsKitsune {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Deception, Performance and Kitsune Lore.
        hashMapFeatEffects["KITSUNE_Kitsune Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Deception", "Performance").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Kitsune Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Kitsune Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Kitsune")
            }
        }

        // Heritage: cold resistance.
        hashMapFeatEffects["KITSUNE_Frozen Wind Kitsune"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Cold resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_COLD, true)
                )
            }
        }
    }
}
