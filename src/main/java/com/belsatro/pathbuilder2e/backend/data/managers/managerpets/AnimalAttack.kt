/*
 * Serializable record of one animal attack. Missing keys decode to an empty name and type, action
 * 1 and damage 8.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import kotlinx.serialization.Serializable

@Serializable
class AnimalAttack {
    @JvmField
    var name: String = ""
    @JvmField
    var action: Int = 1
    @JvmField
    var damage: Int = 8
    @JvmField
    var type: String = ""
}
