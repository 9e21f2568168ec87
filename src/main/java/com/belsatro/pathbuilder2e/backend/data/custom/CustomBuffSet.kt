package com.belsatro.pathbuilder2e.backend.data.custom

/**
 * The user's custom buffs, keyed by CustomBuff.uniqueIdentifier.
 */
class CustomBuffSet {
    @JvmField
    var hashMap: HashMap<String, CustomBuff> = HashMap()
}
