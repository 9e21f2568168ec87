package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Holds spells cast from items (staves, wands, scrolls and the like). It has no slots of its own:
 * every rank the character could reach is open with 0 slots, and the user adds bonus slots.
 */
class CasterOtherSpells : SpellCaster(SPELLCASTER_OTHER, TYPE_CASTER_PREPARED, 0, true, 5) {
    init {
        // Same reached ranks as the standard table, but with no slots.
        spellsPerDay = Array(20) { row ->
            IntArray(11) { rank -> if (standardSpellsPerDay[row][rank] > -1) 0 else -1 }
        }
    }
}
