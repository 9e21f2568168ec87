/*
 * Registers one effect that on activation stores a choice special in the build's per-level special
 * table and on deactivation undoes and deletes it. The slot is level - 1, so a feat taken at level
 * 1 lives in slot 0, and the entry is keyed by featRef.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the cathartic mage archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeCatharticMage {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The emotion that fuels the catharsis, picked from the cathartic mage specials in the special
        // stored under featRef.
        hashMapFeatEffects["ARCHETYPE_Cathartic Mage Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Cathartic Emotion", level)
                    specialInfo.textDescription = "Choose the emotion that fuels your catharsis."
                    // The emotion options are not built here; they come from the specials
                    // manager's "Archetype Cathartic Mage Specials" group for this build.
                    specialInfo.hashMapSpecialChoices["Select Emotion"] =
                        dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Archetype Cathartic Mage Specials")
                    // The slot for level - 1 must already exist or the !! throws, and an earlier
                    // special under the same featRef is replaced.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The undo runs first because after remove the special can no longer be
                    // reached. If nothing is stored, let is skipped and remove does nothing.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
