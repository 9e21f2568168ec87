package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

/**
 * Registers the gunslinger class feat effects, keyed "GUNSLINGER_<feat name>".
 */
object FeatEffectsMethodsGunslinger {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Alchemical Crafting as a free feat, and a daily batch of alchemical ammunition or bombs
        // tracked as an alchemical caster starting at alchemy level 1.
        hashMapFeatEffects["GUNSLINGER_Munitions Crafter"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Alchemical Crafting", "General Feat", level
                )
                val munitions = AlchemicalCaster(AlchemicalCaster.ALCHEMY_GUNSLINGER, level)
                munitions.setAlchemyLevelAtCharacterLevel(activate, featRef, level, 1)
                Actions.addAlchemicalCaster(activate, characterBuild, munitions)
            }
        }
    }
}
