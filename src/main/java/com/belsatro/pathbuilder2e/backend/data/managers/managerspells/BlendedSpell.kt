/*
 * Serializable record of a spell slot reference with a from and to level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

import kotlinx.serialization.Serializable

@Serializable
class BlendedSpell(
    var spellSlotReference: String,
    var levelFrom: Int,
    var LevelTo: Int
) {

}
