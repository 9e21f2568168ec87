/*
 * Models a character's exported JSON for kotlinx.serialization, with armor entries and attribute
 * values as nested serializable classes. Every property has an initializer, so a key missing from
 * the input decodes to that value: null for the lists and objects, zero or empty for scalars.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

@Serializable
class CharacterJson {

    private var weapons: ArrayList<BookWeapon>? = null
    private var armor: ArrayList<ArmorObject>? = null

    private var name: String? = null
    private var level: Int = 0
    var attributes: Attributes? = null
    private val abilities: Abilities? = null
    private var proficiencies: Proficiencies? = null

    private val specials: List<JsonSpecial>? = null
    private var lores: List<JsonLore>? = null
    private var feats: List<JsonFeat>? = null

    /**
     * Each equipment entry is a plain list of strings rather than a typed object.
     */
    var equipment: List<List<String>>? = null

    var spellCasters: ArrayList<JsonSpellCaster>? = null
    var formula: ArrayList<JsonFormula>? = null

    @Serializable
    class ArmorObject() {
        var name: String = ""
        var qty: Int = 1
        var prof: String = ""
        var pot: Int = 0
        var res: String = ""
        var mat: String? = null
        var display: String = ""
        /**
         * With worn defaulting to true and qty to 1, armor with neither key decodes as one worn
         * piece.
         */
        var worn: Boolean = true
        var runes: ArrayList<String> = arrayListOf()
    }

    @Serializable
    class Attributes {
        /**
         * Hit-point parts stay separate fields, and no total is computed here.
         */
        var ancestryhp: Int = 0
        var classhp: Int = 0
        var bonushp: Int = 0
        var bonushpPerLevel: Int = 0
        var speed: Int = 0
        var speedBonus: Int = 0
    }

}
