package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerTemplate
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Prerequisites that the feat tables cannot express (spellcasting, innate spells, a focus
 * pool...). FeatPrereq asks the entry registered under the feat ID, after all the table-driven
 * checks have passed.
 */
class FeatRequirementMethods(dataControl: DataControl) : ManagerTemplate(dataControl) {

    /**
     * A custom prerequisite: true when the feat may be taken in the slot featRef at level.
     */
    interface FeatRequirement {
        fun available(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, level: Int, featRef: String): Boolean
    }

    val hashMapFeatRequirements = HashMap<String, FeatRequirement>()

    init {
        // Prerequisite: the spellcasting class feature.
        hashMapFeatRequirements["HUMAN_Adapted Cantrip"] = object : FeatRequirement {
            override fun available(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, level: Int, featRef: String): Boolean {
                return hasClassSpellcasting(characterBuild, level, 0)
            }
        }
        // Prerequisites: Adapted Cantrip, and able to cast 3rd-rank spells.
        hashMapFeatRequirements["HUMAN_Adaptive Adept"] = object : FeatRequirement {
            override fun available(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, level: Int, featRef: String): Boolean {
                return FeatPrereq.hasFeatByLevel(characterBuild, featRef, level, "HUMAN_Adapted Cantrip") &&
                        hasClassSpellcasting(characterBuild, level, 3)
            }
        }
        // Prerequisite: at least one primal innate spell.
        hashMapFeatRequirements["GNOME_First World Adept"] = object : FeatRequirement {
            override fun available(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, level: Int, featRef: String): Boolean {
                return dataControl.managerFeats.featPrereq.hasInnateMagicType(characterBuild, SPELL_LIST_PRIMAL, level)
            }
        }
        // Prerequisite: a focus pool.
        hashMapFeatRequirements["GNOME_Energized Font"] = object : FeatRequirement {
            override fun available(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, level: Int, featRef: String): Boolean {
                return characterSnapshot.maxFocusPoints > 0
            }
        }
    }

    /**
     * True when a class or archetype caster that prepares or chooses spells (not innate, not the
     * catch-all caster for staves and items) exists by level and reaches minSpellRank.
     */
    private fun hasClassSpellcasting(characterBuild: CharacterBuild, level: Int, minSpellRank: Int): Boolean {
        for (spellCaster in characterBuild.hashMapSpellCasters.values) {
            if (spellCaster.innate || spellCaster.casterName == SpellCaster.SPELLCASTER_OTHER) continue
            if (spellCaster.level > level) continue
            if (spellCaster.getMaxSpellLevel(level.coerceIn(1, 20)) >= minSpellRank) return true
        }
        return false
    }

    companion object {
        private const val SPELL_LIST_PRIMAL = 3
    }
}
