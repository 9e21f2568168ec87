/*
 * Builds an innate caster that gets a single fixed Shadow Blast slot, plus a custom spell whose
 * heightening depends on character level.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

class CasterShadowAssault(reference: String, level: Int) : SpellCaster(
    reference,
    1, 2, true, 5, level
) {

    /**
     * Heightening is 1 from character level 17 and 0 below that.
     */
    class AlteredSpell : PlayerSpell(2, "Shadow Blast", 0) {

        override fun getHeighten(characterBuild: CharacterBuild): Int {
            return if (characterBuild.characterData.characterLevel >= 17) 1 else 0
        }
    }


    init {
        hasBonusSlots = false
        innate = true
        // Row i stands for character level i+1. With level 5, rows 4–15 get one rank-5 slot, rows
        // 16–19 get one rank-6 slot, and rows 0–3 are all -1.
        for (i in 0..19) {
            //level at which you get it minus 1 as array is counted from 0
            if (i >= (level - 1)) {
                if (i >= 16) {
                    spellsPerDay[i] = intArrayOf(0, 0, 0, 0, 0, 0, 1, -1, -1, -1, -1)
                } else {
                    spellsPerDay[i] = intArrayOf(0, 0, 0, 0, 0, 1, -1, -1, -1, -1, -1)
                }
            } else {
                spellsPerDay[i] = intArrayOf(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
            }
        }

    }

    /**
     * Every slot returns the same reference, so all slots share a single key, whatever their rank
     * or index.
     */
    override fun getSpellSlotReference(spellLevel: Int, spellSlot: Int): String {
        return "shadow assault spell"
    }
}
