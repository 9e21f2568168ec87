package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of the reflection versatile heritage and its feats.
 */
object FeatEffectMethodsReflection {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: reflection feats and vision.
        hashMapFeatEffects["VERSATILE_Reflection"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the reflection feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Reflection", level)
                // Low-light vision, or darkvision when the ancestry already has low-light vision. Removal
                // drops whichever of the two was stored under featRef.
                val ancestryTemplate = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild)
                val vision = if (ancestryTemplate.listAncestryAwardedSpecials.contains("Low-Light Vision")) {
                    "Darkvision"
                } else {
                    "Low-Light Vision"
                }
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", vision
                )
            }
        }
    }
}
