/*
 * Adds the oracle's Cantrip Expansion entry to the shared feat-effect table. When the entry is
 * turned on or off, it changes the spontaneous slots of the caster stored under "Oracle". The
 * change is recorded under the feat's reference, so turning the entry off with the same reference
 * removes it again.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Registers the oracle class feat effects, keyed "ORACLE_<feat name>".
 */
object FeatEffectsMethodsOracle {
    /**
     * Writes into the map the caller passes in, and an entry already under the same key is
     * replaced.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous caster adds two cantrips to its repertoire.
        hashMapFeatEffects["ORACLE_Cantrip Expansion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // When the build has no caster keyed "Oracle", the null-checked call does nothing
                // and no slots change.
                characterBuild.hashMapSpellCasters["Oracle"]?.addSpontaneousSlotsAdjustment(
                    activate, featRef, SpellCaster.ExtraSpellPerDay(level, 0, 2)
                )
            }
        }
    }
}
