/*
 * Looks up the spell tied to a hybrid study and passes it to Actions.addAwardedPower under the
 * "Hybrid Study" source at the given level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Singleton mapping each hybrid study to its conflux spell.
 */
object HybridStudyMaps {
    val HYBRID_STUDY_SPELLS = mapOf(
        "Inexorable Iron" to "Thunderous Strike",
        "Laughing Shadow" to "Dimensional Assault",
        "Sparkling Targe" to "Shielding Strike",
        "Starlit Span" to "Shooting Star",
        "Twisting Tree" to "Spinning Staff",
    )

    fun addConfluxSpell(characterBuild: CharacterBuild, activate: Boolean ,level: Int, hybridStudy: String){
        // First get the spell:
        val spellName = HYBRID_STUDY_SPELLS[hybridStudy]
        // An unknown study name yields null, and then Actions.addAwardedPower is not called at
        // all. Otherwise activate is passed through unchanged.
        if(spellName != null){
            Actions.addAwardedPower(activate, characterBuild, "Hybrid Study", AwardedPower(spellName, level, 1, "Magus"))
        }
    }
}
