package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of the geniekin versatile heritages that Impossible Lands builds on.
 */
object FeatEffectsMethodsVersatileImpossibleLands {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: ifrit feats and vision.
        hashMapFeatEffects["VERSATILE_Ifrit"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the ifrit feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Ifrit", level)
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

        // Heritage: oread feats and vision.
        hashMapFeatEffects["VERSATILE_Oread"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the oread feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Oread", level)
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
