/*
 * Adds the skysage dedication effect to the caller's registry map. On apply, it stores an
 * ArchetypeCaster under ARCHETYPE_CASTER_SKYSAGE. On undo, it removes that caster. In both
 * directions it then sets or clears an Occult proficiency that references the caster key at the
 * feat's level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.aps

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the skysage archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsAP187Skysage {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous occult Charisma caster, trained in occult spells.
        hashMapFeatEffects["ARCHETYPE_Skysage Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A new caster replaces any already stored under the skysage key. Undo removes the
                // key even if it is absent.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_SKYSAGE] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_SKYSAGE, 0, 2, false, 5, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_SKYSAGE)
                }
                // The proficiency runs after the caster step in both directions. It is tied to the
                // caster key, so apply and undo must pass the same level.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_SKYSAGE, level, "Occult", 2)
            }
        }
    }
}
