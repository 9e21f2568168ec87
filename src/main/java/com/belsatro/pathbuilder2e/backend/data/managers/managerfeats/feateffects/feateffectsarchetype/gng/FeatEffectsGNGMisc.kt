package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.gng

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

/**
 * Registers the effects of the archetypes from the guns and gears book that have no registrar of
 * their own, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsGNGMisc {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Alchemical Crafting as a free feat and daily fireworks, tracked as an alchemical caster
        // whose advanced alchemy level starts at 1.
        hashMapFeatEffects["ARCHETYPE_Firework Technician Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Alchemical Crafting", "General Feat", level
                )
                val fireworks = AlchemicalCaster(AlchemicalCaster.ALCHEMY_FIREWORK_TECHNICIAN, level)
                fireworks.setAlchemyLevelAtCharacterLevel(activate, featRef, level, 1)
                Actions.addAlchemicalCaster(activate, characterBuild, fireworks)
            }
        }
    }
}
