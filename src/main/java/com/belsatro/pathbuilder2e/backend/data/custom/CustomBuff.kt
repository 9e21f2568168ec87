/*
 * A serializable named buff with a description and custom effects, which it can deep-copy and
 * render as one HTML-style string.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import kotlinx.serialization.Serializable

@Serializable
class CustomBuff {
    constructor(customBuff: CustomBuff) {
        databaseID = customBuff.databaseID
        uniqueIdentifier = customBuff.uniqueIdentifier
        name = customBuff.name
        description = customBuff.description
        // Effects are copied one by one through CustomEffect's copy constructor; a null source
        // list throws, and timestamp stays null.
        listCustomEffects = customBuff.listCustomEffects!!.map {
            CustomEffect(it)
        }.toMutableList()
    }

    constructor(name: String) {
        this.name = name
    }

    @JvmField
    var databaseID: Int = -1
    @JvmField
    var timestamp: String? = null
    @JvmField
    var uniqueIdentifier: String? = null
    @JvmField
    var name: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var listCustomEffects: MutableList<CustomEffect>? = mutableListOf()
    fun getFullDescription(): String {
        var returnDescription = "$description"
        val effects = listCustomEffects
        if (effects != null) {
            for (effect in effects) {
                // So description "A" with effects e1 and e2 yields "A<br>e1<br>e2", and a null or
                // empty list returns just the description.
                returnDescription += "<br>${effect.getEffectDescription()}"
            }
        }
        return returnDescription
    }
}
