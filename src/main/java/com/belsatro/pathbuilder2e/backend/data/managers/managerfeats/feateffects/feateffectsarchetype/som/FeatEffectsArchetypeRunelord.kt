/*
 * Registers one effect that builds a seven-option choice special from SINS at activation and
 * stores it at slot level - 1 of the build's special table under featRef. Deactivation hands the
 * stored special to the specials manager with activate false, then deletes it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the runelord archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeRunelord {
    /**
     * The seven sins of runelord magic.
     */
    val SINS = arrayOf("Envy", "Gluttony", "Greed", "Lust", "Pride", "Sloth", "Wrath")

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The sin the runelord embodies, picked in the special stored under featRef. The options
        // carry no effect of their own: the selection records the specialization.
        hashMapFeatEffects["ARCHETYPE_Runelord Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Runelord Sin", level)
                    specialInfo.textDescription = "Choose the sin your magic embodies."
                    val options = HashMap<String, SpecialInformation>()
                    // Options are keyed by the sin's name, so the map has one entry per SINS
                    // element. Adding a sin to SINS adds an option with no other change.
                    for (option in SINS) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Your magic embodies $option."
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Sin"] = options
                    // Slot level - 1 must already exist or the !! throws, and activating twice
                    // replaces the earlier special under featRef.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The manager is called before removal because afterwards the special cannot
                    // be found. When nothing is stored, let skips the call.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
