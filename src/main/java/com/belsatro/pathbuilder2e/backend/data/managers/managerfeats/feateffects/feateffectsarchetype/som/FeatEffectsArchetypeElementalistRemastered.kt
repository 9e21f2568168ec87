/*
 * Registers one effect that, when activated, builds a choice special with six element options and
 * stores it at slot level - 1 of the build's special table under featRef. Each option carries its
 * own SpecialEffect, which writes or deletes the build's elementalist element entry for featRef,
 * so the element exists only while an option is active. Deactivating the feat first turns the
 * stored choice off through the specials manager, then deletes the special.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.KineticistElementSelection
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the elementalist archetype feat effects for the remastered elemental rules, keyed
 * "ARCHETYPE_<feat name>". It fills the default table, so every build reaches it.
 */
object FeatEffectsArchetypeElementalistRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The elementalist's chosen element, picked in the special stored under featRef and recorded
        // as an elementalist element at the feat's level.
        hashMapFeatEffects["ARCHETYPE_Elementalist Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Elementalist Element", level)
                    specialInfo.textDescription = "Choose the element you attune to first."
                    val options = HashMap<String, SpecialInformation>()
                    // Every option gets its own SpecialInformation and effect object. Each closure
                    // captures the loop variable and featRef, so the Fire option always writes
                    // "Fire".
                    for (option in arrayOf("Air", "Earth", "Fire", "Metal", "Water", "Wood")) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "You attune to $option."
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // Inside this effect, activate and level are the special's own
                                // parameters and shadow the feat's. Choosing Fire stores
                                // KineticistElementSelection("Fire", level) under featRef, using
                                // the level passed to activateSpecial and replacing any other
                                // element held for that feat.
                                if (activate) {
                                    characterBuild.hashMapElementalistElements[featRef] = KineticistElementSelection(option, level)
                                } else {
                                    // Removal is keyed only by featRef, so turning off any option
                                    // clears whichever element the feat holds.
                                    characterBuild.hashMapElementalistElements.remove(featRef)
                                }
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Element"] = options
                    // The slot for level - 1 must already exist or the !! throws.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
