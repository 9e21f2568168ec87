/*
 * Works out the Eidolon's daily slots: two cantrips at all times, plus a rank band that depends on
 * two feat levels. The Summoner's setTradition keeps its spell list in step.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import kotlin.math.floor

open class EidolonCaster(spellList: Int, level: Int) : SpellCaster(
    CASTER_EIDoLON,
    1, spellList, true, 5, level
) {
    //21 indicates inactive
    @JvmField
    var magicalAdept = 21

    @JvmField
    var magicalMaster = 21

    init {
        archetypeCaster = true
    }

    /**
     * Unlike the tier setters of the other casters, these store the value as given, with no on/off
     * flag.
     */
    fun setMagicalAdept(magicalAdept: Int) {
        this.magicalAdept = magicalAdept
    }

    fun setMagicalMaster(magicalMaster: Int) {
        this.magicalMaster = magicalMaster
    }

    /**
     * magicalMaster is checked first and replaces everything with ranks 1–7 at 1 each. When only
     * magicalAdept applies, the row is chosen by (level − adept) / 2, rounded down. For example,
     * with adept 7 at level 10, the index is 1, giving [2,0,1,1,-1,…]. The table has 7 rows, so
     * the index must stay at 6 or below.
     */
    override fun getSpellsPerDay(characterLevel: Int): IntArray {
        var result = intArrayOf(2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        if (characterLevel >= magicalMaster) {
            return intArrayOf(2, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1)
        } else if (characterLevel >= magicalAdept) {
            val spellsByLevel = arrayOf(
                intArrayOf(2, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(2, 0, 1, 1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(2, 0, 0, 1, 1, -1, -1, -1, -1, -1, -1),
                intArrayOf(2, 0, 0, 0, 1, 1, -1, -1, -1, -1, -1),
                intArrayOf(2, 0, 0, 0, 0, 1, 1, -1, -1, -1, -1),
                intArrayOf(2, 0, 0, 0, 0, 0, 1, 1, -1, -1, -1),
                intArrayOf(2, 0, 0, 0, 0, 0, 1, 1, -1, -1, -1)
            )
            val index = floor((characterLevel - magicalAdept) / 2.0).toInt()
            result = spellsByLevel[index]
        }
        return result
    }

    companion object {
        const val CASTER_EIDoLON = "Eidolon"
    }
}
