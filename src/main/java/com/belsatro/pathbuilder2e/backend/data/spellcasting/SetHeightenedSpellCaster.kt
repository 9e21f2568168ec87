/*
 * Models a caster with one spell whose level rises with character level, using a map from required
 * character level to heighten amount. getHeightendLevel picks the amount for the current character
 * level. getSpellsPerDay adds that amount to the original spell level to place the single slot.
 * SetHeightenedPlayerSpell reports the same amount as its heighten, so the spell and its slot stay
 * on the same level.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

class SetHeightenedSpellCaster(reference: String, level : Int,
                               private val originalSpellLevel : Int,
                               private val hashMapSpellHeightening: HashMap<Int, Int>, spellList : Int,
                               private val spellSlotReference : String) : SpellCaster(
    reference,
    1,
    spellList,
    true,
        5, level){

    init {
        this.hasBonusSlots = false
        this.innate = true
    }

    override fun getSpellSlotReference(spellLevel: Int, spellSlot: Int): String {
        return spellSlotReference
    }
    companion object {
        /**
         * Map keys need not be ordered, since every entry is checked. For example, {1:0, 5:1, 9:2}
         * at character level 7 yields 1, and a level below every key yields 0.
         */
        fun getHeightendLevel(hashMapSpellHeightening: HashMap<Int, Int>, characterLevel : Int): Int {
            var highest = 0
            for (checkLevel in hashMapSpellHeightening.keys) {
                val heightenedLevel = hashMapSpellHeightening[checkLevel] ?: 0
                if (characterLevel >= checkLevel && heightenedLevel > highest) {
                    highest = heightenedLevel
                }
            }
            return highest
        }
    }
    // Only the heightened spell level gets a slot; lower levels have none, higher levels are unavailable
    override fun getSpellsPerDay(characterLevel : Int): IntArray {
        // Covers spell levels 0 to 10. For example, original level 1 with heighten 1 gives 0 at
        // entries 0 and 1, 1 at entry 2 and -1 above.
        val spells = IntArray(11)
        val heightendLevel = Companion.getHeightendLevel(hashMapSpellHeightening, characterLevel)
        val maxSpellLevel = originalSpellLevel + heightendLevel
        for (level in 0 until 11) {
            if (level < maxSpellLevel) {
                spells[level] = 0
            } else if (level == maxSpellLevel) {
                spells[level] = 1
            } else {
                spells[level] = -1
            }
        }
        return spells
    }

    class SetHeightenedPlayerSpell(spellList : Int, spellName: String,
                                   private val hashMapSpellHeightening: HashMap<Int, Int>):
        PlayerSpell(spellList,spellName, 0){

        override fun getHeighten(characterBuild: CharacterBuild): Int {
            val characterLevel = characterBuild.characterData.characterLevel
            return SetHeightenedSpellCaster.getHeightendLevel(hashMapSpellHeightening, characterLevel)
        }
    }
}
