/*
 * Holds one animal companion's descriptive text, movement speeds, attacks and base ability scores
 * as a mutable record that kotlinx.serialization can encode and decode. It also carries string
 * constants that name data columns for those attributes. Every property has a default, so a new
 * instance is complete and callers fill in fields afterward.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import kotlinx.serialization.Serializable

/**
 * Every property has an initializer, so a decoded input that lacks a key takes the default shown
 * here instead of failing.
 */
@Serializable
class AnimalCompanionInformation {

    @JvmField var name : String = ""
    @JvmField var traits : String = ""
    @JvmField var description : String = ""
    @JvmField var size : Int = 1
    @JvmField var larger : Boolean = false
    /**
     * The initializer runs once per instance, so each companion gets its own attack list and no
     * two companions share one.
     */
    @JvmField var listAnimalAttacks : ArrayList<AnimalAttack> = ArrayList()
    /**
     * Each instance gets its own six-element array, one slot per ability in the order given.
     */
    @JvmField var baseAbilities : IntArray = intArrayOf(0,0,0,0,0,0) //str dex con int wis cha
    @JvmField var ancestryHP : Int = 8
    @JvmField var skill : String = ""
    @JvmField var senses : String = ""
    @JvmField var speed : Int = 0
    @JvmField var burrow : Int = 0
    @JvmField var climb : Int = 0
    @JvmField var swim : Int = 0
    @JvmField var fly : Int = 0
    @JvmField var special : String = ""
    @JvmField var support : String = ""
    /**
     * This is the only nullable property; null means no advanced action is set.
     */
    @JvmField var advancedAction : EncounterAction? = null
    @JvmField var src : String = "CRB"
    @JvmField var url : String = "https://2e.aonprd.com/AnimalCompanions.aspx"
    /**
     * Starts at -1 until a database identifier is assigned.
     */
    @JvmField var databaseID : Int = -1
    @JvmField var id : String = ""

    /**
     * Column names do not always match the property names: COLUMN_INT is "intel", and COLUMN_HP is
     * "hp" while the property is ancestryHP.
     */
    companion object{
        const val COLUMN_ADV_ACTION = "advAction"
        const val COLUMN_ADV_DESC = "advDesc"
        const val COLUMN_ADV_NAME = "advName"
        const val COLUMN_ADV_TRAITS = "advTraits"
        const val COLUMN_BURROW = "burrow"
        const val COLUMN_CHA = "cha"
        const val COLUMN_CLIMB = "climb"
        const val COLUMN_CON = "con"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_DEX = "dex"
        const val COLUMN_FLY = "fly"
        const val COLUMN_HP = "hp"
        const val COLUMN_INT = "intel"
        const val COLUMN_LARGER = "larger"
        const val COLUMN_MELEE_1 = "melee1"
        const val COLUMN_MELEE_1_ACTION = "melee1Action"
        const val COLUMN_MELEE_1_DAM = "melee1Dam"
        const val COLUMN_MELEE_1_TYPE = "melee1Type"
        const val COLUMN_MELEE_2 = "melee2"
        const val COLUMN_MELEE_2_ACTION = "melee2Action"
        const val COLUMN_MELEE_2_DAM = "melee2Dam"
        const val COLUMN_MELEE_2_TYPE = "melee2Type"
        const val COLUMN_NAME = "name"
        const val COLUMN_SENSES = "senses"
        const val COLUMN_SIZE = "size"
        const val COLUMN_SKILL = "skill"
        const val COLUMN_SPECIAL = "special"
        const val COLUMN_SPEED = "speed"
        const val COLUMN_SRC = "src"
        const val COLUMN_STR = "str"
        const val COLUMN_SUPPORT = "support"
        const val COLUMN_SWIM = "swim"
        const val COLUMN_URL = "url"
        const val COLUMN_WIS = "wis"
    }
}
