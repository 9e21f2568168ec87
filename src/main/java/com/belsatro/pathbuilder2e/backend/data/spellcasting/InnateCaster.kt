/*
 * Groups innate spell references by spell level and answers level, count and slot queries from
 * that map instead of a per-day table. addReference must run first, because every query reports
 * nothing for a level that has no references yet.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

class InnateCaster(spellList : Int) : SpellCaster(
    "Innate",
    1,
    spellList,
    true,
        5){
    val hashMapSpellSlotReferences = HashMap<Int, ArrayList<String>>()
    init {
        this.innate = true
    }

    /**
     * Creates the level's list on first use, so references to one level build up in insertion
     * order, and duplicates are kept.
     */
    fun addReference(level : Int, reference : String){
        if(!hashMapSpellSlotReferences.containsKey(level)){
            hashMapSpellSlotReferences.put(level, ArrayList())
        }
        hashMapSpellSlotReferences[level]!!.add(reference)
    }

    /**
     * Returns the largest key added. For example, keys 1 and 3 give 3. With no references added,
     * it returns -1.
     */
    override fun getSpellLevelsAvailable(characterLevel : Int) : Int {
        var highestLevel = -1
        for(spellLevel in hashMapSpellSlotReferences.keys){
            if(spellLevel > highestLevel){
                highestLevel = spellLevel
            }
        }
        return highestLevel
    }

    override fun getSpellsRepetoire(characterBuild : CharacterBuild, characterLevel : Int, spellLevel: Int) : Int {
        if(hashMapSpellSlotReferences.containsKey(spellLevel)){
            return hashMapSpellSlotReferences[spellLevel]!!.size
        }
        return 0
    }
    /**
     * Returns the literal "no reference" when the level is absent or the slot index is past the
     * end of that level's list.
     */
    override fun getSpellSlotReference(spellLevel: Int, spellSlot: Int): String {
        if(hashMapSpellSlotReferences.containsKey(spellLevel)){
            if(hashMapSpellSlotReferences[spellLevel]!!.size > spellSlot) {
                return hashMapSpellSlotReferences[spellLevel]!![spellSlot]
            }
        }
        return "no reference"
    }

    override fun getNumBonusSpellsAtSpellLevel(spellLevel: Int): Int {
        return 0
    }

}
