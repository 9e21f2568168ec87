/*
 * Holds one piece of equipment, with its catalogue fields and per-instance fields, and turns it
 * into HTML text and stack bulk. The copy constructor duplicates another instance field by field.
 * It gives the copy a new effect list and a new proficiency map, so later changes to either list
 * or map on the copy do not alter the source's. getItemFullDetails writes price, bulk, hands and
 * usage lines, then appends getFullDescription, which adds up to two activation paragraphs.
 * Because getItemFullDetails is open, subclasses can change this layout.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect
import kotlinx.serialization.Serializable
import kotlin.math.ceil

@Serializable
open class EquipmentInformation {
    @JvmField
    var databaseID: Int = -1

    @JvmField
    var timestamp: String? = null

    @JvmField
    var listCustomEffects: ArrayList<CustomEffect>? = null

    @JvmField
    var uniqueIdentiier: String? = null          // unique id of this item instance
    @JvmField
    var category: Int = 0

    @JvmField
    var name: String = ""
    @JvmField
    var itemLevel: Int = 0
    /**
     * How many items share one bulk entry. When it is null, getBundleBulk treats it as 1.
     */
    @JvmField
    var amount: Int? = null
    @JvmField
    var price: Double = 0.0

    @JvmField
    var hands: String = ""
    /**
     * Kept as text rather than a number. getItemFullDetails leaves out the Bulk line only when the
     * value is exactly "0".
     */
    @JvmField
    var bulk: String = "0"
    @JvmField
    var traits: String = ""
    @JvmField
    var usage: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var speed: Int = 0
    @JvmField
    var hashMapProficiencyBonus: HashMap<String, Int>? =
        null
    @JvmField
    var src: String = "CRB"
    @JvmField
    var url: String = "https://2e.aonprd.com"
    @JvmField
    var action0: Int =
        -2          // action symbol of the first activation, -2 if there is none
    @JvmField
    var action0desc: String? = null // text of the first activation, null if it is a plain Interact
    /**
     * The second activation uses the same -2 default as the first. Its symbol is shown only when
     * action1desc is non-null.
     */
    @JvmField
    var action1: Int = -2
    @JvmField
    var action1desc: String? = null

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, category: Int) {
        this.name = name
        this.category = category
    }

    /**
     * Copy constructor: all scalar fields are assigned directly, and the two collections are
     * rebuilt.
     */
    constructor(equipmentInformation: EquipmentInformation) {
        this.action1desc = equipmentInformation.action1desc
        this.action1 = equipmentInformation.action1
        this.action0desc = equipmentInformation.action0desc
        this.action0 = equipmentInformation.action0
        this.description = equipmentInformation.description
        this.usage = equipmentInformation.usage
        this.traits = equipmentInformation.traits
        this.bulk = equipmentInformation.bulk
        this.hands = equipmentInformation.hands
        this.price = equipmentInformation.price
        this.amount = equipmentInformation.amount
        this.itemLevel = equipmentInformation.itemLevel
        this.name = equipmentInformation.name
        this.category = equipmentInformation.category
        this.uniqueIdentiier = equipmentInformation.uniqueIdentiier
        this.speed = equipmentInformation.speed
        this.timestamp = equipmentInformation.timestamp
        this.databaseID = equipmentInformation.databaseID
        // A null source list stays null, so the copy keeps the same null state as its source.
        if (equipmentInformation.listCustomEffects != null) {
            this.listCustomEffects = ArrayList<CustomEffect>()
            equipmentInformation.listCustomEffects!!.forEach {
                listCustomEffects!!.add(CustomEffect(it))
            }
        }
        this.src = equipmentInformation.src
        this.url = equipmentInformation.url
        // HashMap(it) gives the copy its own map, and a null map stays null.
        this.hashMapProficiencyBonus = equipmentInformation.hashMapProficiencyBonus?.let { HashMap(it) }
    }

    /**
     * Works out bulk for a stack of quantity items, in bundles of amount. For example, quantity 25
     * with amount 10 gives ceil(2.5) = 3 bundles. A non-null bulkOverride on the player's entry
     * replaces the item's own bulk text. BackendUtils then scales the result by bundle count and
     * size.
     */
    fun getBundleBulk(playerEquipment: PlayerEquipment, size: String): Double {
        val amount = this.amount ?: 1
        val howManyModStacksNeeded = ceil(playerEquipment.quantity.toDouble() / amount).toInt()
        val curBulk = playerEquipment.bulkOverride ?: bulk
        return BackendUtils.getBulkValueWithSizeAdjust(curBulk, howManyModStacksNeeded, size)
    }

    /**
     * Starts from description and appends HTML paragraphs for the first activation and then the
     * second, always in that order.
     */
    fun getFullDescription(): String {
        var fullDescription = ""
        fullDescription += description
        if (action0desc != null) {
            fullDescription += "<br><br><b>Activate</b> " + BackendUtils.getParsableStringFromActionSymbol(
                action0
            ) + " " + action0desc
        } else {
            // otherwise it's a real action
            if (action0 != -2) {
                // When no text is given but a symbol is, the activation reads as an Interact. For
                // example, action0 = 1 with action0desc null gives "Activate <symbol> Interact".
                fullDescription += "<br><br><b>Activate</b> " + BackendUtils.getParsableStringFromActionSymbol(
                    action0
                ) + " Interact"
            }
        }
        // Unlike the first activation, there is no Interact fallback here. A set action1 with a
        // null action1desc adds nothing.
        if (action1desc != null) {
            fullDescription += "<br><br><b>Activate</b> " + BackendUtils.getParsableStringFromActionSymbol(
                action1
            ) + " " + action1desc
        }
        return fullDescription
    }

    /**
     * String keys for data columns, grouped as item attributes followed by one key per skill.
     */
    companion object {
        const val COLUMN_NAME: String = "name"
        const val COLUMN_LEVEL: String = "level"
        const val COLUMN_PRICE: String = "price"
        const val COLUMN_HANDS: String = "hands"
        const val COLUMN_BULK: String = "bulk"
        const val COLUMN_USAGE: String = "usage"
        const val COLUMN_TRAITS: String = "traits"
        const val COLUMN_DESCRIPTION: String = "description"
        const val COLUMN_SRC: String = "src"
        const val COLUMN_URL: String = "url"
        const val COLUMN_TYPE: String = "type"
        const val COLUMN_AMOUNT: String = "amount"
        const val COLUMN_ACTION0: String = "action0"
        const val COLUMN_ACTION0DESC: String = "action0desc"
        const val COLUMN_ACTION1: String = "action1"
        const val COLUMN_ACTION1DESC: String = "action1desc"
        const val COLUMN_SPEED: String = "speed"
        const val COLUMN_SKILL_BONUS: String = "skillbonus"
        const val COLUMN_SKILL_NAME: String = "skillname"

        // skill columns
        const val COLUMN_ACROBATICS: String = "acrobatics"
        const val COLUMN_ARCANA: String = "arcana"
        const val COLUMN_ATHLETICS: String = "athletics"
        const val COLUMN_CRAFTING: String = "crafting"
        const val COLUMN_DECEPTION: String = "deception"
        const val COLUMN_DIPLOMACY: String = "diplomacy"
        const val COLUMN_INTIMIDATION: String = "intimidation"
        const val COLUMN_MEDICINE: String = "medicine"
        const val COLUMN_NATURE: String = "nature"
        const val COLUMN_OCCULTISM: String = "occultism"
        const val COLUMN_RELIGION: String = "religion"
        const val COLUMN_SOCIETY: String = "society"
        const val COLUMN_STEALTH: String = "stealth"
        const val COLUMN_SURVIVAL: String = "survival"
        const val COLUMN_PERCEPTION: String = "perception"
    }

    /**
     * Builds the detail block with one HTML line per non-default field, then a blank line before
     * the full description.
     */
    open fun getItemFullDetails(): String {
        var fullDetails = ""
        // A price of zero or less is left out instead of being shown as free.
        if (price > 0.0) {
            fullDetails += "Price: " + BackendUtils.getPriceStringSimplified(this.price) + "<br>"
        }
        if (bulk != "0") {
            fullDetails += "Bulk: " + bulk + "<br>"
        }
        // Empty hands or usage text leaves that line out entirely.
        if (hands.isNotEmpty()) {
            fullDetails += "Hands: $hands<br>"
        }
        if (usage.isNotEmpty()) {
            fullDetails += "Usage: $usage<br>"
        }
        fullDetails += "<br>" + getFullDescription()
        return fullDetails
    }

}
