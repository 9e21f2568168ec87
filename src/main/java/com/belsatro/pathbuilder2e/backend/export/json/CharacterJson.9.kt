package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

// Nested serializable holder types for a formula caster, a spell level entry and money amounts.
@Serializable
class CharacterJson {
    /**
     * Every field has a default, so a missing key decodes as 0 or empty instead of failing.
     */
    var level = 0

    @Serializable
    class Money {
        var cp = 0
        var sp = 0
        var gp = 0
        var pp = 0
    }

    @Serializable
    class FormulaCaster {
        var type: String = ""
        /**
         * The list reference is fixed; entries change in place.
         */
        val known: ArrayList<String> = ArrayList()
    }

    @Serializable
    class JsonObjectSpellLevel {
        var spellLevel: Int = 0
        var list: ArrayList<String> = ArrayList()
    }
}
