package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

// Character data for the JSON export; WeaponObject holds one weapon's fields.
@Serializable
class CharacterJson {
    // Character Info
    private val name: String = ""
    /**
     * Private vals are still serialized, and their defaults let input without these keys decode
     * instead of failing.
     */
    private val level: Int = 0

    @Serializable
     class WeaponObject {
        var name: String  = ""
        var qty: Int = 1
        var prof: String = ""
        var die: String = ""
        var pot: Int = 0
        var str: String = ""
        /**
         * When the key is absent, mat decodes as null.
         */
        var mat: String? = null
        var display: String  = ""/*name to display*/
        var runes: ArrayList<String> = ArrayList()
        var damageType: String = "S"
        var attack: Int = 0
        var damageBonus: Int = 0
        var extraDamage: ArrayList<String> = ArrayList()
    }
}
