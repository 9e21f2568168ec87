package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Innate magic granting one cantrip, from the given level on, with no bonus slots.
 */
class SingleCantripMagic(reference: String, spellList: Int, castingAbilityRef: Int, level: Int) :
    SpellCaster(reference, TYPE_CASTER_PREPARED, spellList, true, castingAbilityRef, level) {

    init {
        hasBonusSlots = false
        innate = true
        for (i in 0 until 20) {
            spellsPerDay[i] = intArrayOf(1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        }
    }
}
