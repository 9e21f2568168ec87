/*
 * Gives a witch-style archetype caster the same tiered slot rules and tradition switching as the
 * Eldritch Archer class, but built on ArchetypeCaster, so the four tier fields and their setters
 * are overrides. Each field holds a feat level, and 21 keeps the tier off. getSpellsPerDay builds
 * a fresh row on each call from these fields. setTradition moves the proficiency entries from the
 * current spell list to the new one.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

class ArchetypeCasterWitch(level: Int): ArchetypeCaster("Archetype Witch",
    1, 0, false, 3, true, level) {

    override var basic = 21
    override var breadth = 21
    override var expert = 21
    override var master = 21

    override fun setBasic(activate: Boolean, level: Int) {
        basic = if (activate) level else 21
    }

    override fun setExpert(activate: Boolean, level: Int) {
        expert = if (activate) level else 21
    }

    override fun setMaster(activate: Boolean, level: Int) {
        master = if (activate) level else 21
    }

    override fun setBreadth(activate: Boolean, level: Int) {
        breadth = if (activate) level else 21
    }

    /**
     * Cantrips are fixed at 1. Each rank opens only when its tier's feat level and the rank's
     * minimum character level are both met. For example, with basic=2 at level 6, ranks 1 and 2
     * are 1 and rank 3 stays -1 until level 8.
     */
    override fun getSpellsPerDay(characterLevel: Int): IntArray {
        var result = intArrayOf(1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        if (characterLevel >= basic) {
            if (characterLevel >= 4) {
                result[1] = 1
                if (characterLevel >= 6) {
                    result[2] = 1
                }
                if (characterLevel >= 8) {
                    result[3] = 1
                }
            }
        }
        if (characterLevel >= expert) {
            if (characterLevel >= 12) {
                result[4] = 1
                if (characterLevel >= 14) {
                    result[5] = 1
                }
                if (characterLevel >= 16) {
                    result[6] = 1
                }
            }
        }
        if (characterLevel >= master) {
            if (characterLevel >= 18) {
                result[7] = 1
                if (characterLevel >= 20) {
                    result[8] = 1
                }
            }
        }
        // For example, at level 16 with basic, expert and breadth active, ranks 1–6 are open, so
        // ranks 1–4 go up to 2. If fewer than three ranks are open, nothing is added.
        if (characterLevel >= breadth) {
            if (characterLevel >= 8) {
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
     * The current list's proficiency is cleared before setSpellList changes what getSpellList
     * returns. After that, the entries are added on the new list using level, expert and master.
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
        localProficiency.setProficiencyAtLevel(casterName, level, 2)
        localProficiency.setProficiencyAtLevel("${casterName}Expert", expert, 4)
        localProficiency.setProficiencyAtLevel("${casterName}Master", master, 6)
    }
}
