/*
 * Registers the remastered wizard's Cantrip Expansion effect in the shared feat effect map. The
 * effect finds the build's caster keyed "Wizard" and passes the activate flag, the feat reference
 * and the extra spells to that caster's spells-per-day adjustments.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Registers the remastered wizard class feat effects, keyed "WIZARD_<feat name>".
 */
object FeatEffectsMethodsWizardRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The wizard prepares two more cantrips each day.
        hashMapFeatEffects["WIZARD_Cantrip Expansion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // When the build has no caster under "Wizard", the ?. call skips the adjustment
                // and the feat changes nothing. The same featRef is passed when activating and
                // deactivating.
                characterBuild.hashMapSpellCasters["Wizard"]?.addSpellsPerDayAdjustment(
                    activate, featRef, SpellCaster.ExtraSpellPerDay(level, 0, 2)
                )
            }
        }
    }
}
