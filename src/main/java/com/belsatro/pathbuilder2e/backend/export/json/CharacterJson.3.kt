/*
 * Serializable character record whose only state is a private level, starting at zero.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

@Serializable
class CharacterJson {
    private var level: Int = 0
}
