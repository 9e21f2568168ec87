package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

/**
 * Registers the witch class feat effects, keyed "WITCH_<feat name>".
 */
object FeatEffectsMethodsWitch {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The cauldron brews a daily batch of oils or potions no higher than the witch's level,
        // tracked as an alchemical caster whose item level follows the character level.
        hashMapFeatEffects["WITCH_Cauldron"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                val cauldron = AlchemicalCaster(AlchemicalCaster.ALCHEMY_WITCH_CAULDRON, level)
                if (activate) {
                    for (characterLevel in level..20) {
                        cauldron.setAlchemyLevelAtCharacterLevel(
                            true, featRef + characterLevel, characterLevel, characterLevel
                        )
                    }
                }
                Actions.addAlchemicalCaster(activate, characterBuild, cauldron)
            }
        }
    }
}
