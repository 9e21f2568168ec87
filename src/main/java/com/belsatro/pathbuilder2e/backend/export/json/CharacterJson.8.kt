/*
 * Defines the kotlinx.serialization shape of an exported character, with nested classes for
 * familiar and focus-spell data.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import java.util.ArrayList

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * Equipment is a list of rows of raw JSON primitives, so one row can mix strings and numbers.
 */
@Serializable
data class CharacterJson(
    var name: String,
    var level: Int,
    val abilities: Abilities,
    val equipment: ArrayList<ArrayList<JsonPrimitive>>) {

    // A familiar: the shared pet fields plus its specific type and chosen abilities.
    @Serializable
    class FamiliarObject : PetObject() {
        var specific: String? = null
        var abilities: ArrayList<String> = arrayListOf()
    }

    /**
     * Every field has a default, so decoding tolerates missing keys and the spell lists start
     * empty rather than null.
     */
    @Serializable
    class FocusSpellDetails() {
        var abilityBonus: Int = 0
        var proficiency: Int = 0
        var itemBonus: Int = 0
        var focusCantrips: ArrayList<String> = arrayListOf()
        var focusSpells: ArrayList<String> = arrayListOf()
    }
}
