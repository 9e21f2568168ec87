/*
 * Adds three archetype dedication effects to the shared feat-effect map: one gives an animal
 * companion, and two hand out a free fighter feat through managerFeats. Each passes activate,
 * featRef and level through unchanged, so the same call adds on activation and removes on
 * deactivation.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the effects of archetypes C to D from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGCtoD {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A young animal companion that serves as a mount.
        hashMapFeatEffects["ARCHETYPE_CAVALIER_Cavalier Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Same call as Beastmaster Dedication: the companion is tied to featRef, and the
                // mount role has no separate call here.
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
            }
        }

        // Double Slice as a free fighter feat.
        hashMapFeatEffects["ARCHETYPE_DUAL-WEAPON WARRIOR_Dual-Weapon Warrior Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The granted feat is given by its full key, class prefix plus name, and by its
                // category; featRef ties the free feat to this dedication, so deactivation passes
                // the same key and drops it.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "FIGHTER_Double Slice", "Fighter Feat", level
                )
            }
        }

        // Quick Draw as a free fighter feat.
        hashMapFeatEffects["ARCHETYPE_DUELIST_Duelist Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Follows the Dual-Weapon Warrior pattern with a different feat key; level is the
                // dedication's own level.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "FIGHTER_Quick Draw", "Fighter Feat", level
                )
            }
        }
    }
}
