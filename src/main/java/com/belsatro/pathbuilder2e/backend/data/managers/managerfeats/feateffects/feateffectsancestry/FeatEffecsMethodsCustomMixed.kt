package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.EffectiveValue

/**
 * Remastered mixed-ancestry heritages: aiuvarin (elf) and dromaar (orc). Each opens its
 * own feats and the other parent's ancestry feats, and grants low-light vision or darkvision.
 * Registered into the remastered table, so these entries serve remastered builds only.
 */
object FeatEffecsMethodsCustomMixed {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Heritage: aiuvarin feats, elf ancestry feats and vision.
        hashMapFeatEffects["VERSATILE_Aiuvarin"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the aiuvarin feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Aiuvarin", level)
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
                // Ancestry feats of Elf become available from this level on (FeatGetter reads the map).
                if (activate) {
                    characterBuild.hashMapAdditionalAncestries[featRef] = EffectiveValue(level, "Elf")
                } else {
                    characterBuild.hashMapAdditionalAncestries.remove(featRef)
                }
            }
        }

        // Heritage: dromaar feats, orc ancestry feats and vision.
        hashMapFeatEffects["VERSATILE_Dromaar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Opens the dromaar feats to this character from the heritage's level on.
                Actions.addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, "Dromaar", level)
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
                // Ancestry feats of Orc become available from this level on (FeatGetter reads the map).
                if (activate) {
                    characterBuild.hashMapAdditionalAncestries[featRef] = EffectiveValue(level, "Orc")
                } else {
                    characterBuild.hashMapAdditionalAncestries.remove(featRef)
                }
            }
        }
    }
}
