/*
 * Pairs a player spell with its spell information, reference and original level, and decides at
 * which spell levels a signature spell should be listed.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell

class SignatureSortableSpell(val originalReference: String, val playerSpell: PlayerSpell, val spellInformation: SpellInformation, val originalSpellLevel: Int) {

    /**
     * With a heighten above zero, true at or above the base level except at base plus heighten:
     * base 3, heighten 2 gives 3, 4 and 6 but not 5. With no heighten, only levels above the base
     * count: 4 and up.
     */
    fun showSignatureSpellAtSpellLevel(characterBuild: CharacterBuild, spellLevel: Int): Boolean {
        if (spellLevel >= spellInformation.level) {
            if (playerSpell.getHeighten(characterBuild) > 0) {
                if (spellLevel != spellInformation.level + playerSpell.getHeighten(characterBuild)) {
                    return true
                }
            } else {
                if (spellLevel > spellInformation.level) {
                    return true
                }
            }
        }
        return false
    }
}
