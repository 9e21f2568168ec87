package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

/**
 * The divine font: extra prepared divine slots (keyed by Wisdom) of the cleric's highest rank, up
 * to rank 9. The table holds the remastered counts (4, 5 from level 5, 6 from level 15); legacy
 * builds get 1 + the Charisma modifier instead.
 */
class CasterClericFont : SpellCaster("Cleric Font", TYPE_CASTER_PREPARED, 1, true, 4) {
    init {
        hasBonusSlots = false
        // Lower ranks and cantrips are reached but empty, so only the top rank shows.
        spellsPerDay = Array(20) { row ->
            val characterLevel = row + 1
            val fontSlots = if (characterLevel >= 15) 6 else if (characterLevel >= 5) 5 else 4
            var highestRank = 1
            for (rank in 1..9) {
                if (standardSpellsPerDay[row][rank] > -1) highestRank = rank
            }
            IntArray(11) { rank ->
                when {
                    rank < highestRank -> 0
                    rank == highestRank -> fontSlots
                    else -> -1
                }
            }
        }
    }

    override fun getSpellsRepetoire(characterBuild: CharacterBuild, characterLevel: Int, spellLevel: Int): Int {
        val slots = super.getSpellsRepetoire(characterBuild, characterLevel, spellLevel)
        if (characterBuild.characterData.isRemastered || slots <= 0) {
            return slots
        }
        // Uses the cached ability report; without one the modifier counts as 0.
        val charisma = characterBuild.reportAbilityScores?.abilityScoresBuffed?.get(5) ?: 10
        return (1 + BackendUtils.getAbilityMod(charisma)).coerceAtLeast(0) +
                getSpellsExtraAdjustment(characterLevel, spellLevel)
    }
}
