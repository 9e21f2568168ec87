/*
 * Sets up the Summoner's spell slots as fixed tables indexed by character level, and adds a rank-1
 * slot adjustment. setTradition moves the Summoner's proficiency entries to another spell list. It
 * also changes the Eidolon caster stored on the build, if there is one, so both casters use the
 * same list.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

class CasterSummoner : SpellCaster("Summoner", 0, 0, true, 5) {

    /**
     * Unlike the archetype casters, the entries are added at the fixed levels 1, 9 and 17. The new
     * proficiency is looked up with newTradition used directly as the index, not through
     * getSpellList.
     */
    fun setTradition(dataControl: DataControl, characterBuild: CharacterBuild, newTradition: Int) {
        val indexProf: Int = getSpellList(dataControl, characterBuild)
        var localProficiency: Proficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[indexProf])!!
        localProficiency.removeProficiencyAtLevel(casterName)
        localProficiency.removeProficiencyAtLevel("${casterName}Expert")
        localProficiency.removeProficiencyAtLevel("${casterName}Master")
        setSpellList(newTradition)

        localProficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[newTradition])!!
        localProficiency.setProficiencyAtLevel(casterName, 1, 2)
        localProficiency.setProficiencyAtLevel("${casterName}Expert", 9, 4)
        localProficiency.setProficiencyAtLevel("${casterName}Master", 17, 6)


        //also the Eidolon caster
        if (characterBuild.hashMapSpellCasters.containsKey(EidolonCaster.CASTER_EIDoLON)) {
            characterBuild.hashMapSpellCasters[EidolonCaster.CASTER_EIDoLON]!!.setSpellList(newTradition)
        }
    }

    init {
        // Row index is character level minus 1, and the column is the spell rank. Cantrips are 5,
        // the two highest open ranks have 2 each, and lower ranks drop to 0. For example, level 5
        // (row 4) is [5,0,2,2,-1,…]. Only the level-20 row opens rank 10, with 0 slots.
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
            intArrayOf(5, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0)
        )
        // This table has the same shape and the same open ranks, but uses 4 cantrips and 1 slot
        // for each of the top ranks. Level 1 has rank 1 open with 0 slots.
        spellsPerDayWellspring =
            arrayOf(
                intArrayOf(4, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 1, 0, -1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 1, 1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 1, 1, -1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 1, 1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 1, 1, -1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 1, 1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 1, 1, -1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 1, 1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 1, 1, -1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 1, 1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 1, 1, -1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 1, 1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 1, 1, -1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 0, 1, 1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 0, 1, 1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 0, 1, 1, -1),
                intArrayOf(4, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0)
            )
        // The adjustment is built with maxLevel 4 and registered under the label given.
        val phantomSlot = ExtraSpellPerDay(1, 1, 1).apply {
            maxLevel = 4
        }
        addSpellsPerDayAdjustment(true, "Summoner Level 1", phantomSlot)
    }
}
