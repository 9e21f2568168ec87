/*
 * Holds one Hellknight order as plain mutable fields, with nullable texts for the lesser and
 * greater abilities; HellknightOrderSet indexes these by name.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders

/**
 * A Hellknight order with its lesser and greater order abilities and favored weapons.
 */
class HellknightOrder {
    @JvmField var name: String = ""
    @JvmField var lesserName: String? = null
    /**
     * Both action counts start at -2 until the loader sets them.
     */
    @JvmField var lesserAction: Int = -2
    @JvmField var lesserTraits: String? = null
    @JvmField var lesserDescription: String? = null
    @JvmField var greaterName: String? = null
    @JvmField var greaterAction: Int = -2
    @JvmField var greaterTraits: String? = null
    @JvmField var greaterDescription: String? = null
    @JvmField var description: String? = null
    @JvmField var listWeapons: ArrayList<String> = ArrayList()
    @JvmField var src: String? = null
    @JvmField var url: String? = null
}
