/*
 * Mutable record of a user-defined ancestry's stats, boosts, flaws, languages and effects;
 * kotlinx.serialization decodes it, falling back to these initial values for absent fields.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import kotlinx.serialization.Serializable

@Serializable
class CustomAncestryInformation {
    var name = ""
    var id = ""
    var traits = ""
    var hp = 8
    var size = 2
    var speed = 25
    var abilityBoosts = intArrayOf()
    var abilityFlaws = intArrayOf()
    var freeBoosts = 1
    var description = ""
    var languages = ""
    var listCustomEffects = ArrayList<CustomEffect>()
    var src = ""
    var databaseID = -1
}
