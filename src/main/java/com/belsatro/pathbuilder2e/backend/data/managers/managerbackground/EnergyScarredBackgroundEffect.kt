/*
 * When activated, builds a special entry with a description and one choice slot, "Select
 * Resistance", that offers eight energy types. The entry is stored at index 0 of the build's
 * special-information map under "BACKGROUND_Energy Scarred". Each option carries its own
 * SpecialEffect, which records a resistance and calls Actions.addLoreAndTrained for the chosen
 * energy when that option is activated. On deactivation, the stored entry is first passed to
 * managerSpecials.activateSpecial with false so the chosen option can undo its work, and then the
 * entry is removed.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class EnergyScarredBackgroundEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        if (activate) {
            val specialInformation = SpecialInformation("Energy Scarred", 1)
            val resistancestring = "Your innate magical trait is primal. Choose acid, cold, electricity, fire, force, negative, positive, or sonic. You are trained in a Lore skill associated with the chosen energy (such as Fire Lore) and you gain resistance to that energy type equal to half your level (minimum 1)."
            specialInformation.textDescription = resistancestring
            val hashMapSpecialChoice = HashMap<String, SpecialInformation>()
            // Each name serves twice: as the option key in the choice map and as the suffix of the
            // resistance key, so "fire" gives "BACKGROUND_Energy Scarredfire".
            val resistanceList = arrayListOf("cold", "acid", "electricity", "fire", "sonic", "negative", "positive", "force" )
            for (resistance in resistanceList) {
                val newspecialInformation = SpecialInformation(resistance, 1)
                // The anonymous effect captures this iteration's resistance, so each option only
                // ever adds or removes its own entry.
                newspecialInformation.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(
                        dataControl: DataControl,
                        characterBuild: CharacterBuild,
                        activate: Boolean,
                        level: Int,
                        specialInformation: SpecialInformation?
                    ) {
                        if (activate) {
                            // The Resistance is built from the level the caller passes in and the
                            // energy name. Put replaces any earlier value under the same key, so
                            // activating twice still leaves one entry.
                            characterBuild.hashMapResistances.put(
                                "BACKGROUND_Energy Scarred" + resistance,
                                Resistance(level, resistance, true)
                            )
                        } else {
                            characterBuild.hashMapResistances.remove("BACKGROUND_Energy Scarred" + resistance)
                        }
                        // Runs on both branches with the same flag, so the lore training is added
                        // or taken back together with the resistance.
                        Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, "Energy Scarred", resistance)
                    }
                }
                hashMapSpecialChoice.put(resistance, newspecialInformation)
            }

            specialInformation.hashMapSpecialChoices["Select Resistance"] = hashMapSpecialChoice
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Energy Scarred"] = specialInformation
        } else {

            // The ?.let skips the undo when no entry was stored, but the !! still requires the map
            // at index 0 to exist.
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Energy Scarred"]?.let {
                dataControl.managerSpecials.activateSpecial(dataControl, characterBuild,false, "BACKGROUND_Energy Scarred",
                    it
                )
            }
            // The entry is dropped only after its chosen effect has been undone.
            characterBuild.hashMapSpecialInformation[0]!!.remove("BACKGROUND_Energy Scarred")
        }
    }
}
