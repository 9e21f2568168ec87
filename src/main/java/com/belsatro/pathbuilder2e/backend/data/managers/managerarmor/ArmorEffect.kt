package com.belsatro.pathbuilder2e.backend.data.managers.managerarmor

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

/**
 * The rules of one specific armor. The same call applies them (activate true) and removes them
 * (activate false); reference is the source name the bonuses are stored under.
 */
interface ArmorEffect {
    fun applyEffect(characterBuild: CharacterBuild, activate: Boolean, reference: String)
}
