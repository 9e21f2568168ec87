/*
 * On activation, registers a SingleCantripMagic caster under "Tyrant Witness" and stores "Disrupt
 * Undead" in the player-spell map at the reference that the caster returns for slot (0, 0). On
 * deactivation, it looks the caster up, removes that spell and then removes the caster. Either
 * way, Actions.setProficiencyAtLevel is then called with the same flag and the values 1, "Divine"
 * and 2.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SingleCantripMagic

class TyrantWitnessBackgroundEffect() : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        if (activate) {
            val spellCaster = SingleCantripMagic("Tyrant Witness", 1, 5, 1)
            characterBuild.hashMapSpellCasters["Tyrant Witness"] = spellCaster
            val referenceID = spellCaster.getSpellSlotReference(0, 0)
            val playerSpell = PlayerSpell(3, "Disrupt Undead", 0)
            characterBuild.characterData.hashMapPlayerSpells[referenceID] = playerSpell
        } else {
            val caster = characterBuild.hashMapSpellCasters["Tyrant Witness"]
            if (caster != null) {
                // The reference comes from the caster itself, so it has to be read before the
                // caster is removed.
                val referenceID = caster.getSpellSlotReference(0, 0)

                characterBuild.characterData.hashMapPlayerSpells.remove(referenceID)
                characterBuild.hashMapSpellCasters.remove("Tyrant Witness")
            }

        }

        // This call sits outside the if, so the proficiency follows activate even when no caster
        // was found on deactivation.
        Actions.setProficiencyAtLevel(activate, characterBuild, "Tyrant Witness",
            1, "Divine", 2)
    }
}
