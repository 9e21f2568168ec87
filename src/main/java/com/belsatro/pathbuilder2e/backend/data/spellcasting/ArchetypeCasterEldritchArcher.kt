/*
 * Works out the daily spell slots for an archetype caster whose spell ranks open in tiers, and
 * moves its proficiency entries when its tradition changes. Each of the four tier fields holds the
 * character level at which a feat took effect. The value 21 keeps a tier off for character levels
 * up to 20. The setters write these fields, getSpellsPerDay reads all four, and setTradition uses
 * expert and master as the levels for the proficiency entries it adds to the new list.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

class ArchetypeCasterEldritchArcher(level: Int) : SpellCaster(CASTER_NAME, 0, 0, true, 5, level) {

    @JvmField
    var basic = 21

    @JvmField
    var breadth = 21

    @JvmField
    var expert = 21

    @JvmField
    var master = 21

    init {
        archetypeCaster = true
    }

    /**
     * The old list index must be read before setSpellList runs, because getSpellList is what finds
     * the proficiency to clear. The Legendary entry is only removed here, and the Trained, Expert
     * and Master entries are then added again on the list for the new tradition.
     */
    fun setTradition(dataControl: DataControl, characterBuild: CharacterBuild, newTradition: Int) {
        var indexProf: Int = getSpellList(dataControl, characterBuild)
        var localProficiency: Proficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[indexProf])!!
        localProficiency.removeProficiencyAtLevel(casterName)
        localProficiency.removeProficiencyAtLevel("${casterName}Expert")
        localProficiency.removeProficiencyAtLevel("${casterName}Master")
        localProficiency.removeProficiencyAtLevel("${casterName}Legendary")
        setSpellList(newTradition)

        indexProf = getSpellList(dataControl, characterBuild)
        localProficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[indexProf])!!
        // The trained entry uses the caster's level, while Expert and Master use the feat levels.
        // A tier left at 21 therefore gets an entry at level 21.
        localProficiency.setProficiencyAtLevel(casterName, level, 2)
        localProficiency.setProficiencyAtLevel("${casterName}Expert", expert, 4)
        localProficiency.setProficiencyAtLevel("${casterName}Master", master, 6)
    }

    companion object {
        const val CASTER_NAME = "Eldritch Archer"
    }

    /**
     * Turning a tier off puts it back to 21, so getSpellsPerDay skips it for every level up to 20.
     */
    fun setBasic(activate: Boolean, level: Int) {
        basic = if (activate) level else 21
    }

    fun setExpert(activate: Boolean, level: Int) {
        expert = if (activate) level else 21
    }

    fun setMaster(activate: Boolean, level: Int) {
        master = if (activate) level else 21
    }

    fun setBreadth(activate: Boolean, level: Int) {
        breadth = if (activate) level else 21
    }

    /**
     * Index 0 is cantrips, fixed at 1, and -1 marks a rank not yet open. For example, with
     * basic=4, expert=12 and breadth=8 at level 12, ranks 1–4 get 1 each. The highest open rank is
     * 4, so breadth adds one slot to ranks 1 and 2, giving [1,2,2,1,1,-1,…].
     */
    override fun getSpellsPerDay(level: Int): IntArray {

        var result = intArrayOf(1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        // A rank opens only when both the tier's feat level and that rank's own minimum character
        // level are reached. A feat taken early does not open the higher ranks of its tier ahead
        // of time.
        if (level >= basic) {
            if (level >= 4) {
                result[1] = 1
                if (level >= 6) {
                    result[2] = 1
                }
                if (level >= 8) {
                    result[3] = 1
                }
            }
        }
        if (level >= expert) {
            if (level >= 12) {
                result[4] = 1
                if (level >= 14) {
                    result[5] = 1
                }
                if (level >= 16) {
                    result[6] = 1
                }
            }
        }
        if (level >= master) {
            if (level >= 18) {
                result[7] = 1
                if (level >= 20) {
                    result[8] = 1
                }
            }
        }
        // Breadth only counts from level 8, and only when at least rank 3 is open. Ranks 1 up to
        // (highest − 2) each gain one slot.
        if (level >= breadth) {
            if (level >= 8) {
                var breadthSlots = getHighestSpellLevel(result)
                //breadth adds a slot to every level except the two highest

                if (breadthSlots >= 3) {
                    breadthSlots -= 2
                    for (i in 1..breadthSlots) {
                        result[i]++
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns the index just before the first -1 after cantrips, which is the highest open rank. A
     * row with no -1 returns 0, but here result[9] always stays -1, so the result is at most 8.
     */
    private fun getHighestSpellLevel(s: IntArray): Int {
        for (i in s.indices) {
            if (s[i] < 0 && i > 0) {
                return i - 1
            }
        }
        return 0
    }
}
