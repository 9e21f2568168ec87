/*
 * A mutable, kotlinx-serializable record of a character's name, level, defenses and saves,
 * perception and custom buff names.
 */
package com.belsatro.pathbuilder2e.backend.export.firebase

import kotlinx.serialization.Serializable

@Serializable
class FirebaseSummary {
    var name: String = "Unnamed Adventurer"

    var level: Int = 1
    var ac: Int = 10
    var hp: Int = 10
    var fort: Int =  0
    var reflex: Int =  0
    var will: Int =  0
    var perception: Int = 0
    /**
     * The reference is fixed, so callers change this list's contents in place rather than
     * assigning a new list.
     */
    val listCustomBuffs: ArrayList<String> = ArrayList()
    var petType: Int = -1
}
