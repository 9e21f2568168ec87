package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

/**
 * The rules of one armor property rune on the worn armor. The same call applies them (activate
 * true) and removes them (activate false).
 */
interface RuneEffect {
    fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, runeName: String)
}
