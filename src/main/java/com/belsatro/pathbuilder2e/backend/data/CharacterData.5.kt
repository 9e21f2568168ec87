package com.belsatro.pathbuilder2e.backend.data

import kotlinx.serialization.Serializable

@Serializable
open class CharacterData() {
    //////////////////////////////
    // book keeping
    //////////////////////////////

    private val hashMapFormulaBookByCaster = hashMapOf<String, HashMap<String, Int>>() // <caster name>, hashmap<formula name, count>

    /**
     * Missing caster and formula entries are created with a count of 0, so a first call with
     * adjustment 3 stores 3.
     */
    fun adjustCurrentBatch(casterName: String, formula:String, adjustment:Int) {
        if (!hashMapFormulaBookByCaster.containsKey(casterName)) {
            hashMapFormulaBookByCaster[casterName] = hashMapOf()
        }

        if (!hashMapFormulaBookByCaster[casterName]!!.containsKey(formula)) {
            hashMapFormulaBookByCaster[casterName]!![formula] = 0
        }

        val temp = hashMapFormulaBookByCaster[casterName]!![formula]!!
        hashMapFormulaBookByCaster[casterName]!![formula] = temp + adjustment
    }

    /**
     * An unknown caster or formula leaves the book unchanged.
     */
    fun removeFormula(casterName: String, formula: String) {
        if (hashMapFormulaBookByCaster.containsKey(casterName)) {
            hashMapFormulaBookByCaster[casterName]!!.remove(formula)
        }
    }

    //////////////////////////////
    // Skill increase crap
    //////////////////////////////

    /**
     * hashmap<key, ArrayList<name of skill>>
     */
    private val hashMapSkillIncreases = hashMapOf<Int, ArrayList<String>>()

    private val hashMapTrainedOnlySkillChoices =
        hashMapOf<String, List<String>>() //hashmap<key, List<name of skill>>

    /**
     * remove() drops only the first matching entry in each list. Values change in place, so
     * iterating the map's keys stays valid.
     */
    fun removeAllReferencesFromProficiencyIncreases(proficiencyName: String) {
        try {
            for (key in hashMapSkillIncreases.keys) {
                if (hashMapSkillIncreases[key]!!.contains(proficiencyName)) {
                    hashMapSkillIncreases[key]!!.remove(proficiencyName)
                }
            }

            for (key in hashMapTrainedOnlySkillChoices.keys) {
                if (hashMapTrainedOnlySkillChoices[key]!!.contains(proficiencyName)) {
                    (hashMapTrainedOnlySkillChoices[key]!! as MutableList<String>).remove(
                        proficiencyName
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed, not rethrown; removals made before the failure are kept.
            e.printStackTrace()
        }
    }

    //////////////////////////////
    // class archetypes
    //////////////////////////////

    var classArchetype: String? = null
    var classArchetypeDual: String? = null
}
