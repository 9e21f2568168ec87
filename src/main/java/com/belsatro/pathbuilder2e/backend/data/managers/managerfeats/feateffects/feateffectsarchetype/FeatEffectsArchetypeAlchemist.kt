/*
 * Adds the alchemist dedication, which touches three parts of the build in turn. It adds a
 * trained-only skill choice through Actions, a free general feat through managerFeats, and an
 * alchemical caster of the archetype alchemist kind. Each step takes the same activate flag,
 * featRef and level, so removal runs the three steps in the same order.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

/**
 * Registers the alchemist multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeAlchemist {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Crafting, Alchemical Crafting as a free feat, and an alchemical caster whose
        // advanced alchemy level starts at 1.
        hashMapFeatEffects["ARCHETYPE_Alchemist Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Built from the build's skills before the free feat is added, so that feat cannot
                // affect the pool.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Crafting"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                // The free feat is named by its full map key, including the GENERAL_ prefix,
                // together with its category. It is tied to featRef and receives the activate
                // flag, so removing the dedication makes this same call with false.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Alchemical Crafting", "General Feat", level
                )
                // Follows the poisoner dedication's pattern with a different kind constant. A
                // fresh caster is built on each call, and its alchemy level is set from this level
                // before the caster is handed to the build.
                val alchemist = AlchemicalCaster(AlchemicalCaster.ALCHEMY_ARCHETYPE_ALCHEMIST, level)
                alchemist.setAlchemyLevelAtCharacterLevel(activate, featRef, level, 1)
                Actions.addAlchemicalCaster(activate, characterBuild, alchemist)
            }
        }
    }
}
