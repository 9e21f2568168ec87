/*
 * Adds the pirate and poisoner dedication effects to the shared map. Pirate goes entirely through
 * Actions.addLoreAndTrained. Poisoner builds a fresh AlchemicalCaster of the poisoner kind and
 * sets its alchemy level for this feat. Only then does it pass the caster to
 * Actions.addAlchemicalCaster, and it follows these steps on both activation and removal.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

/**
 * Registers the effects of archetypes P to R from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGPtoR {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Sailing Lore.
        hashMapFeatEffects["ARCHETYPE_PIRATE_Pirate Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Only the lore's base name is passed. The level and featRef place the training at
                // the level the feat was taken, under this feat's reference.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Sailing")
            }
        }

        // Daily poisons, tracked as an alchemical caster whose advanced alchemy level starts at 1.
        hashMapFeatEffects["ARCHETYPE_POISONER_Poisoner Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A new caster object is made on every call, including removal. Its alchemy level
                // is set before addAlchemicalCaster, so the object is complete when the build
                // receives it. The featRef passed to setAlchemyLevelAtCharacterLevel records which
                // feat set that level.
                val poisoner = AlchemicalCaster(AlchemicalCaster.ALCHEMY_POISONER, level)
                poisoner.setAlchemyLevelAtCharacterLevel(activate, featRef, level, 1)
                Actions.addAlchemicalCaster(activate, characterBuild, poisoner)
            }
        }
    }
}
