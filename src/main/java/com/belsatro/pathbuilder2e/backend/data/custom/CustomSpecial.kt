/*
 * Holds one user-defined special ability as a kotlinx.serialization record: text fields, a level,
 * an integer type code, an action count, storage identifiers, a reference-to-string table and a
 * list of custom effects. The companion object defines the type codes and a map from display name
 * to code, which getTitleFromType searches in reverse to turn a stored code into its title.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import kotlinx.serialization.Serializable

@Serializable
class CustomSpecial {
    @JvmField var name: String = ""
    @JvmField var id: String = ""
    @JvmField var description: String = ""
    @JvmField var traits: String = ""
    @JvmField var src: String = ""

    @JvmField var level: Int = 1
    /**
     * Holds one of the companion's TYPE_ codes, and getTitleFromType turns it into a display
     * title.
     */
    @JvmField var specialType: Int = TYPE_UNTYPED
    @JvmField var actions: Int = -2

    @JvmField var databaseID: Int = -1
    @JvmField var timestamp: String? = null
    var parentID: String? = null

    var hashMap: HashMap<Int, String> = HashMap()

    var int0: Int = 0

    var listCustomEffects: ArrayList<CustomEffect> = ArrayList()

        /**
         * A ref with no entry in hashMap yields an empty string rather than null, so callers
         * cannot tell a missing ref from a stored empty string.
         */
        fun getStringByRef(ref: Int): String {
            return hashMap[ref] ?: ""
        }

        companion object {

            const val TYPE_UNTYPED = 0
            const val TYPE_SPECIAL_CHOICE = -1
            const val TYPE_SPECIAL_FOR_SPECIAL_CHOICE = -2

            const val TYPE_ALCH_RESEARCH = 1
            const val TYPE_BARB_INSTINCT = 2
            const val TYPE_BARD_MUSE = 3
            const val TYPE_CHAMPION_CAUSE = 4
            const val TYPE_CLERIC_DOC = 5
            const val TYPE_DRUID_ORDER = 6
            const val TYPE_GUNS_WAY = 7
            const val TYPE_INVENTOR_INNO = 8
            const val TYPE_INVEST_METHOD = 9
            const val TYPE_MAGUS_HYBRID = 10
            const val TYPE_ORACLE_MYST = 11
            const val TYPE_RANGER_EDGE = 12
            const val TYPE_ROGUE_RACK = 13
            const val TYPE_SORC_BLOOD = 14
            const val TYPE_SUMMONER_EIDOLON = 15
            const val TYPE_SWASH_STYLE = 16
            const val TYPE_WITCH_PATRON = 17
            const val TYPE_WIZ_THESIS = 18
            const val TYPE_INVENTOR_ARMOR_MOD = 801
            const val TYPE_INVENTOR_CONSTRUCT_MOD = 802
            const val TYPE_INVENTOR_WEAPON_MOD = 803
            const val TYPE_WITCH_BASIC_LESSON = 1701
            const val TYPE_WITCH_GREATER_LESSON = 1702
            const val TYPE_WITCH_MAJOR_LESSON = 1703

        /**
         * mapOf keeps insertion order, and every name maps to a distinct code, so a reverse search
         * finds at most one name per code.
         */
        val mapNameToType = mapOf(
            "Unassigned" to TYPE_UNTYPED,

            "Custom Special Choice" to TYPE_SPECIAL_CHOICE,

            "Alchemist Research Field" to TYPE_ALCH_RESEARCH,
            "Barbarian Instinct" to TYPE_BARB_INSTINCT,
            "Bard Muse" to TYPE_BARD_MUSE,
            "Champion Cause" to TYPE_CHAMPION_CAUSE,
            "Cleric Doctrine" to TYPE_CLERIC_DOC,
            "Druid Order" to TYPE_DRUID_ORDER,
            "Gunslinger Way" to TYPE_GUNS_WAY,

            // MISSING TYPE_INVENTOR_INNO AIIEEE
            "Inventor Armor Modification" to TYPE_INVENTOR_ARMOR_MOD,
            "Inventor Construct Modification" to TYPE_INVENTOR_CONSTRUCT_MOD,
            "Inventor Weapon Modification" to TYPE_INVENTOR_WEAPON_MOD,

            "Investigator Methodology" to TYPE_INVEST_METHOD,
            "Magus Hybrid Study" to TYPE_MAGUS_HYBRID,
            "Oracle Mystery" to TYPE_ORACLE_MYST,
            "Ranger Edge" to TYPE_RANGER_EDGE,
            "Rogue Racket" to TYPE_ROGUE_RACK,
            "Sorcerer Bloodline" to TYPE_SORC_BLOOD,
            // MISSING TYPE_SUMMONER_EIDOLON AIIEEE
            "Swashbuckler Style" to TYPE_SWASH_STYLE,
            "Witch Patron" to TYPE_WITCH_PATRON,

            "Witch Basic Lesson" to TYPE_WITCH_BASIC_LESSON,
            "Witch Greater Lesson" to TYPE_WITCH_GREATER_LESSON,
            "Witch Major Lesson" to TYPE_WITCH_MAJOR_LESSON,

            "Wizard Thesis" to TYPE_WIZ_THESIS,
        )

        /**
         * Scans the keys in insertion order and returns the first whose code equals type; for
         * example 801 returns "Inventor Armor Modification". A code absent from the map falls
         * through to "Unassigned", the same title TYPE_UNTYPED gets, so the two cannot be told
         * apart by title.
         */
        fun getTitleFromType(type: Int): String {
            for (key in mapNameToType.keys) {
                if(type == mapNameToType[key]){
                    return key
                }
            }
            return "Unassigned"
        }

    }

}
