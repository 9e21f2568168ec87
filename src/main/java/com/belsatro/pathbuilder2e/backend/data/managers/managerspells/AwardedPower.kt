/*
 * Mutable record of a power's name, level and cost, with an optional caster link and a
 * composition-cantrip flag. Each constructor sets the three required fields; the link stays null
 * and the flag false unless a longer constructor supplies them.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

class AwardedPower {
    @JvmField
    var name: String
    @JvmField
    var level: Int
    @JvmField
    var cost: Int
    @JvmField
    var linkedClassCaster: String? = null
    @JvmField
    var compositionCantrip = false

    constructor(name: String, level: Int, cost: Int) {
        this.name = name
        this.level = level
        this.cost = cost
    }

    // Links this power to a specific class caster.
    constructor(name: String, level: Int, cost: Int, linkedCasterRef: String?) {
        this.name = name
        this.level = level
        this.cost = cost
        linkedClassCaster = linkedCasterRef
    }

    /**
     * Only constructor that can set compositionCantrip to true; it also stores the caster link.
     */
    constructor(name: String, level: Int, cost: Int, compositionCantrip: Boolean, linkedCasterRef: String?) {
        this.name = name
        this.level = level
        this.cost = cost
        this.compositionCantrip = compositionCantrip
        linkedClassCaster = linkedCasterRef
    }
}
