/*
 * Holds kotlinx-serializable data for a character export: the outer class keeps name, level and
 * focus points, and the nested class describes one spellcaster.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell
import java.util.ArrayList

@kotlinx.serialization.Serializable
class CharacterJson {
    private var name: String? = null
    private var level = 0
    private var focusPoints = 0

    /**
     * No field of CharacterJson refers to this class, so encoding a CharacterJson writes no
     * spellcaster data.
     */
    @kotlinx.serialization.Serializable
    class SpellCasterObject {
        /**
         * Every field has a default, so decoding accepts input that leaves any of them out.
         */
        var name: String = ""
        var magicTradition: String = ""
        var spellcastingType: String = ""
        var ability: String = ""
        var proficiency: Int = 0
        var focusPoints: Int = 0
        var innate: Boolean = false
        var perDay: ArrayList<Int> = ArrayList()
        var spells: ArrayList<JsonObjectSpellLevel> = ArrayList()
        var prepared: ArrayList<JsonObjectSpellLevel> = ArrayList()
        var blendedSpells: ArrayList<BlendedSpell> = ArrayList()
    }

}
