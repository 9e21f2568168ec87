/*
 * Holds one custom entry as a serializable record: a numeric id, a type code from the companion
 * constants, the entry's content as a JSON string, a timestamp string and an optional unique
 * identifier. The companion also names a table and its id, type, json and timestamp columns;
 * uniqueIdentifier has no column constant.
 */
package com.belsatro.pathbuilder2e.backend.export

import kotlinx.serialization.Serializable

@Serializable
class CustomFile(
    var id: Int = 0,
    var type: Int = TYPE_EQUIPMENT,
    var json: String? = null,
    var timestamp: String? = null,
    var uniqueIdentifier: String? = null,
) {
    /**
     * Takes timestamp before json, the reverse of the primary constructor's order, and leaves
     * uniqueIdentifier null.
     */
    constructor(id: Int, type: Int, timestamp: String, json: String) : this(
        id,
        type,
        json,
        timestamp,
        null
    )

    companion object {
        const val TYPE_EQUIPMENT = 0
        const val TYPE_CUSTOM_BUFF = 1
        const val TYPE_CUSTOM_ARMOR = 2
        const val TYPE_CUSTOM_WEAPON = 3
        const val TYPE_CUSTOM_SHIELD = 4
        const val TYPE_CUSTOM_SCROLL = 5
        const val TYPE_CUSTOM_BACKGROUND = 6
        const val TYPE_CUSTOM_FEAT = 7
        const val TYPE_CUSTOM_HERITAGE = 8
        const val TYPE_CUSTOM_SPELL = 9
        const val TYPE_CUSTOM_SPECIAL = 10
        const val TYPE_CUSTOM_CAMPAIGN = 11
        const val TYPE_CUSTOM_ANCESTRY = 12
        const val TYPE_CUSTOM_ANIMAL_COMPANION = 13
        const val TYPE_CUSTOM_FAMILIAR = 14
        const val TYPE_CUSTOM_EIDOLON = 15
        const val TYPE_CUSTOM_CLASS = 16
        // Sits at 101, apart from the consecutive codes 0 through 16.
        const val TYPE_CUSTOM_STORAGE_INFO = 101
        const val TABLE_NAME = "custom"

        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_JSON = "json"
        const val COLUMN_TIMESTAMP = "timestamp"
    }
}
