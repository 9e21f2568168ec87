/*
 * Holds one material's stats as mutable fields, with COLUMN_ constants giving matching string
 * keys, and builds a price text from the base price plus a tenth of it per bulk.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.BackendUtils

class EquipmentMaterial {
    companion object {
        const val COLUMN_NAME = "name"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_BASE = "base"
        const val COLUMN_AC = "ac"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"
        const val COLUMN_LEVEL = "level"
        const val COLUMN_SPEED = "speed"
        const val COLUMN_REDUCES_BULK = "reducesBulk"
        const val COLUMN_STRENGTH_ADJ = "strengthAdj"
    }

    @JvmField
    var description: String = ""
    @JvmField
    var base: Int = 0
    @JvmField
    var ac: Int = 0
    @JvmField
    var src: String = "CRB"
    @JvmField
    var url: String = "https://www.aonsrd.com"
    @JvmField
    var name: String = ""
    @JvmField
    var traits = ""
    @JvmField
    var level = 0
    @JvmField
    var speed = 0
    @JvmField
    var reducesBulk = 0
    @JvmField
    var strengthAdj = 0

    /**
     * Base is converted to Double before dividing, so the tenth keeps fractions. Base 50 joins the
     * formatted 50.0 and 5.0, and base 5 gives a per-bulk part of 0.5.
     */
    fun getPriceString(): String {
        return BackendUtils.getPriceString(base.toDouble()) + " plus " + BackendUtils.getPriceString(
            base.toDouble() / 10
        ) + " per bulk"
    }
}
