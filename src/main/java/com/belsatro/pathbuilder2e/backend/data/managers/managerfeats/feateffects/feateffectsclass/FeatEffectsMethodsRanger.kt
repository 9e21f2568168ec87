package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the ranger class feat effects for the default rules, keyed "RANGER_<feat name>".
 */
object FeatEffectsMethodsRanger {
    /**
     * Choice key of the warden spell picked with a warden feat. The special holding the choice is
     * stored under the feat's reference, so a selection is read back with
     * getSpecialSelection(featRef, WARDEN_SPELL_CHOICE_ID); RemasterConvertor writes old warden
     * spell feats into it.
     */
    const val WARDEN_SPELL_CHOICE_ID = "Select Warden Spell"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A young animal companion; the companion is removed with its last granting source.
        hashMapFeatEffects["RANGER_Animal Companion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
            }
        }
    }
}
