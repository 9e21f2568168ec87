package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the flexible spellcaster and wellspring mage dedication effects, keyed
 * "ARCHETYPE_<feat name>". They mark the spellcasting class caster of the build as flexible or
 * wellspring; the extra slot adjustments come from the class archetype.
 */
object FeatEffectsArchetypeFlexibleSpellcaster {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Marks the main class caster as a flexible caster.
        hashMapFeatEffects["ARCHETYPE_Flexible Spellcaster Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                characterBuild.hashMapSpellCasters[characterBuild.characterData.className]?.flexibleCaster = activate
            }
        }

        // Marks the main class caster as a wellspring mage.
        hashMapFeatEffects["ARCHETYPE_Wellspring Mage Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                characterBuild.hashMapSpellCasters[characterBuild.characterData.className]?.wellspringMage = activate
            }
        }
    }
}
