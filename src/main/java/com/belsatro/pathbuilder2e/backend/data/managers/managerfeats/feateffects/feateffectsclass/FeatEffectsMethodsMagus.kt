package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Registers the magus class feat effects, keyed "MAGUS_<feat name>".
 */
object FeatEffectsMethodsMagus {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The magus prepares two more cantrips each day.
        hashMapFeatEffects["MAGUS_Cantrip Expansion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                characterBuild.hashMapSpellCasters["Magus"]?.addSpellsPerDayAdjustment(
                    activate, featRef, SpellCaster.ExtraSpellPerDay(level, 0, 2)
                )
            }
        }

        // The fist deals 1d6 damage with no penalty for lethal attacks: the monk's Powerful Fist, which the
        // weapon code checks to raise the fist's die. The arcane trait and the brawling critical
        // specialization from 5th level are not tracked on the sheet.
        hashMapFeatEffects["MAGUS_Arcane Fists"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Monk Class Specials", "Powerful Fist"
                )
            }
        }
    }
}
