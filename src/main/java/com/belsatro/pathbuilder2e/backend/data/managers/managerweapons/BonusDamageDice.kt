/*
 * Serializable record of extra damage: dice size, dice count and damage type.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

import kotlinx.serialization.Serializable

@Serializable
class BonusDamageDice (var diceSize:Int, var numDice: Int, var damageType: String)
