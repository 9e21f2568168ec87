/*
 * When activated, builds a special entry whose two slots, "Select Resistance 1" and "Select
 * Resistance 2", offer the same five energy types. The entry is stored at index 0 of the build's
 * special-information map under "BACKGROUND_Magical Experiment". Each option's effect adds or
 * removes a resistance keyed by that string plus the energy name, and no lore training is
 * attached. On deactivation, the stored entry goes through managerSpecials.activateSpecial with
 * false, and then it is removed.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class ResistantSkinBackgroundEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation) {
        if (activate) {
            val specialInformation = SpecialInformation("Resistant Skin", 1)
            val resistances = "The experiments rendered your skin tougher and resilient to a particular type of damage. You gain resistance equal to half your level (minimum resistance 1) against two of the following types of energy damage, one chosen by you and the other chosen by the GM: acid, cold, electricity, fire, or sonic. "
            specialInformation.textDescription = resistances
            val hashMapSpecialChoice = HashMap<String, SpecialInformation>()
            // Each name is both the option key and the resistance key suffix, so "acid" becomes
            // "BACKGROUND_Magical Experimentacid".
            val resistanceList = arrayListOf("cold", "acid", "electricity", "fire", "sonic")
            for (resistance in resistanceList) {
                val newspecialInformation = SpecialInformation(resistance, 1)
                // Each object captures the resistance of its own iteration, so one option never
                // touches another option's entry.
                val specialEffect = object : SpecialEffect {
                    override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean, level: Int, specialInformation: SpecialInformation?) {
                        if (activate) {
                            // If both slots pick the same energy, both write this one key, so the
                            // build holds a single entry for it and removing it through either
                            // slot clears it.
                            characterBuild.hashMapResistances["BACKGROUND_Magical Experiment" + resistance] = Resistance(level, resistance, true)
                        } else {
                            characterBuild.hashMapResistances.remove("BACKGROUND_Magical Experiment" + resistance)
                        }
                    }
                }
                newspecialInformation.specialEffect = specialEffect
                hashMapSpecialChoice[resistance] = newspecialInformation
            }
            // both choices share the same set of resistance options
            specialInformation.hashMapSpecialChoices["Select Resistance 1"] = hashMapSpecialChoice
            // Both keys hold one map object rather than two copies, so any later change to one
            // slot's options also shows in the other.
            specialInformation.hashMapSpecialChoices["Select Resistance 2"] = hashMapSpecialChoice
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Magical Experiment"] = specialInformation
        } else {

            // The ?.let skips the undo when nothing was stored, but the !! still requires the map
            // at index 0 to exist.
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Magical Experiment"]?.let {
                dataControl.managerSpecials.activateSpecial(dataControl, characterBuild,false, "BACKGROUND_Magical Experiment",
                    it
                )
            }
            // The entry is dropped only after its chosen effects have been undone.
            characterBuild.hashMapSpecialInformation[0]!!.remove("BACKGROUND_Magical Experiment")
        }
    }
}
