/*
 * Adds the dragon mage dedication effect to the caller's registry map. On apply, it stores an
 * ArchetypeCaster under ARCHETYPE_CASTER_DRAGON_MAGE. On undo, it removes that caster. In both
 * directions it then sets or clears an Arcane proficiency that references the caster key at the
 * feat's level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.bzb

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the effects of the dragon archetypes for the dragon ancestry, keyed
 * "ARCHETYPE_DRAGON_<feat name>".
 */
object FeatEffectsBZADragons {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous arcane Charisma caster, trained in arcane spells.
        hashMapFeatEffects["ARCHETYPE_DRAGON_Dragon Mage Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A new caster replaces any already stored under the dragon mage key. Undo removes
                // the key whether or not it exists.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_DRAGON_MAGE] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_DRAGON_MAGE, 0, 0, false, 5, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_DRAGON_MAGE)
                }
                // The proficiency is handled after the caster in both directions, keyed by the
                // caster name, so apply and undo must pass the same level.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_DRAGON_MAGE, level, "Arcane", 2)
            }
        }
    }
}
