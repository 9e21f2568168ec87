/*
 * Gives a Ghost Hunter archetype two cantrips a day, plus spirit-spell slots once the setter has
 * stored the level at which they unlock. Until that is set, the 21 sentinel keeps ranks 1–3 off.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

class CasterGhostHunter(
    casterName: String, typeCaster: Int,
    spellList: Int, knowsAllSpells: Boolean,
    castingAbilityRef: Int, spellbookCaster: Boolean,
    level: Int
) : ArchetypeCaster(
    casterName,
    typeCaster,
    spellList,
    knowsAllSpells,
    castingAbilityRef,
    spellbookCaster,
    level
) {
    // This is the level to unlock spirit spells
    // 21 indicates inactive
    private var spiritSpells = 21

    /**
     * The slots grow with character level after unlocking: level 4 gives [2,1], level 6 gives
     * [2,1,1], and level 8 or higher gives [2,1,1,1].
     */
    override fun getSpellsPerDay(characterLevel: Int): IntArray {
        var result = intArrayOf(2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        if (characterLevel >= spiritSpells) {
            if (characterLevel >= 8) {
                result[1] = 1
                result[2] = 1
                result[3] = 1
            } else if (characterLevel >= 6) {
                result[1] = 1
                result[2] = 1
            } else {
                result[1] = 1
            }
        }
        return result
    }

    /**
     * Turning the feature off puts the level back to 21.
     */
    fun setSpiritSpells(activate: Boolean, level: Int) {
        if (activate) {
            spiritSpells = level
        } else {
            spiritSpells = 21
        }
    }

    companion object {
        const val CASTER_NAME = "Ghost Hunter"
    }
}
