/*
 * Configures a caster that knows all spells on its list, is marked innate and has no bonus slots.
 * It stores the same given per-day array in each of the first 20 entries of the inherited
 * spellsPerDay table.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

class SetSpellsMagicCaster(reference : String, spellList : Int, castingAbilityRef : Int, level : Int,
                           spellsPerDay : IntArray) : SpellCaster(reference, 1, spellList,
    knowsAllSpells = true, castingAbilityRef, level){

 init {
     this.hasBonusSlots = false
     this.innate = true
     for(i in 0 until 20) {
         if(i >= (level -1)) {
             this.spellsPerDay[i] = spellsPerDay
         } else {
             this.spellsPerDay[i] = spellsPerDay
         }
     }

 }
}
