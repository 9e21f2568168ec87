/*
 * Fills the map handed in with three nagaji effects: a lore feat that offers two skill choices and
 * a lore, a heritage with poison resistance, and a heritage that adds a descriptive special for a
 * spit attack. Each activateFeat applies its grant when activate is true and reverses it when
 * false, passing featRef both times so the reversal targets the grant made under that reference.
 * The effects keep no state of their own between calls; whatever they grant is held in
 * characterBuild.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.impossiblelands

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of nagaji heritages and ancestry feats ("NAGAJI_<name>").
 */
object FeatEffectMethodsNagaji {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Religion, Occultism and Nagaji Lore.
        hashMapFeatEffects["NAGAJI_Nagaji Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Religion", "Occultism").withIndex()) {
                    // For featRef "N", Religion gets "N2" and Occultism "N3". Both calls build the
                    // same references.
                    val skillRef = featRef + (index + 2)
                    // Built anew on every call, also on removal, from the skills known at that
                    // moment.
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Nagaji Lore"
                    // With activate false, the same skillRef withdraws the choice added on
                    // activation.
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Nagaji Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Nagaji")
            }
        }

        // Heritage: poison resistance.
        hashMapFeatEffects["NAGAJI_Venomshield Nagaji"] = object : FeatEffect() {
            // Following the rule noted below, a heritage taken with level 6 gives resistance 3,
            // and level 1 gives 1.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Poison resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_POISON, true)
                )
            }
        }

        // Heritage: a venomous spit ranged unarmed attack.
        hashMapFeatEffects["NAGAJI_Hooded Nagaji"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Rebuilt on removal too. Both calls pass the same featRef and level to
                // addSpecialDirectly.
                val spit = SpecialInformation("Venomous Spit", level)
                // This is text only: nothing here adds attack numbers or damage to the build.
                spit.textDescription = "You have a ranged unarmed attack with a range increment of 10 feet that deals 1d4 poison damage. On a critical hit, the target also takes persistent poison damage equal to the number of weapon damage dice. It has no weapon group or critical specialization effect."
                Actions.addSpecialDirectly(activate, characterBuild, featRef, level, spit)
            }
        }
    }
}
