package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

// Holds the level and AC total fields, plus the nested Abilities and AcObject classes
// that store ability scores and armour class parts.
@Serializable
class CharacterJson {

    private var level: Int = 0
    /**
     * Private, yet still serialized as the nested object key acTotal.
     */
    private val acTotal = AcObject()

    @Serializable
    class AcObject {
        var acProfBonus: Int = 0
        var acAbilityBonus: Int = 0
        var acItemBonus: Int = 0
        var acTotal: Int = 0
        var shieldBonus: String? = null
    }

    @Serializable
    class Abilities {
        var str: Int = 0
        var dex: Int = 0
        var con: Int = 0
        /**
         * The property name is the JSON key; renaming it changes exports.
         */
        var intelligence: Int = 0
        var wis: Int = 0
        var cha: Int = 0
        var breakdown = Breakdown()
    }
}
