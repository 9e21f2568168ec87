package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Prepared arcane caster keyed by Intelligence, with a spellbook and bounded slots: only the two
 * highest ranks keep 2 slots each. The studious spell slots come as bonus slots from the magus
 * specials.
 */
class CasterMagus : SpellCaster("Magus", TYPE_CASTER_PREPARED, 0, false, 3) {
    init {
        spellbookCaster = true
        // Row i is character level i + 1.
        spellsPerDay = arrayOf(
            intArrayOf(5, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 2, 1, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 2, 2, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 2, 2, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 2, 2, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 2, 2, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 2, 2, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 2, 2, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 2, 2, -1, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 2, 2, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 2, 2, -1, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 2, 2, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 2, 2, -1, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 2, 2, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 2, 2, -1, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 0, 2, 2, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 0, 2, 2, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 0, 2, 2, -1),
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 0, 2, 2, -1)
        )
    }
}
