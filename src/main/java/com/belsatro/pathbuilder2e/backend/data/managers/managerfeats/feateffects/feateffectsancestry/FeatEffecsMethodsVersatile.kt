package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Effects of the versatile heritages from the Advanced Player's Guide ("VERSATILE_<name>"). Each
 * opens the feats with its trait and grants low-light vision, or darkvision to an ancestry that
 * already has low-light vision. The heritages' own feats are in the per-heritage registrars.
 */
object FeatEffecsMethodsVersatile {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: aasimar feats and vision.
        hashMapFeatEffects["VERSATILE_Aasimar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the aasimar feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Aasimar", level)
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

        // Heritage: tiefling feats and vision.
        hashMapFeatEffects["VERSATILE_Tiefling"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the tiefling feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Tiefling", level)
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

        // Heritage: dhampir feats and vision.
        hashMapFeatEffects["VERSATILE_Dhampir"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the dhampir feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Dhampir", level)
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
    }
}
