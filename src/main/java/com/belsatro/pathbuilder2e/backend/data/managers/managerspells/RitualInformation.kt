package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

/**
 * One ritual row, keyed by uniqueID in ManagerSpells.hashMapRituals. The loader fills the fields
 * directly.
 */
class RitualInformation {
    @JvmField
    var uniqueID: String? = null
    @JvmField
    var name: String = ""
    @JvmField
    var traits: String? = ""
    @JvmField
    var description: String = ""
    @JvmField
    var src: String? = ""
    @JvmField
    var url: String? = ""
    @JvmField
    var level: Int = 1
}
