package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Remastered versatile heritages ("VERSATILE_<name>"). Each opens the feats with its trait
 * and grants low-light vision, or darkvision to an ancestry that already has low-light vision.
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffectsMethodsVersatileRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: changeling feats and vision.
        hashMapFeatEffects["VERSATILE_Changeling"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the changeling feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Changeling", level)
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

        // Heritage: nephilim feats and vision.
        hashMapFeatEffects["VERSATILE_Nephilim"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the nephilim feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Nephilim", level)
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
